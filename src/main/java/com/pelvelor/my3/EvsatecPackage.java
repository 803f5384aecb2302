/*
 * Supplies React Native with this app's native modules and no view managers.
 */
package com.pelvelor.my3;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers only EvsatecModule. MedalliaModule is not created by this package.
 */
public class EvsatecPackage implements ReactPackage{

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      // A new EvsatecModule is built for each React context passed in, so every context gets its
      // own instance.
      List<NativeModule> mods = new ArrayList<>();
      mods.add(new EvsatecModule(reactContext));
      return mods;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      // No custom native views are exposed.
      return Collections.emptyList();
  }
    
}
