package com.pelvelor.my3;

import android.app.Application;

import com.evsatec.insights.Analytics;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactlibrary.MedalliaDigitalPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The app's start: sets up the analytics SDK and hands React Native the app's packages.
 */
public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // Without developer support the JS bundle is loaded from the app's assets instead of a
      // development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // The modules are listed in this order, so the example calls EvsatecPackage's modules first.
      return Arrays.<ReactPackage>asList(new EvsatecPackage(), new MedalliaDigitalPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs at each process start; the SDK finishes its setup off the main thread.
    Analytics.initialize(this);
  }
}
