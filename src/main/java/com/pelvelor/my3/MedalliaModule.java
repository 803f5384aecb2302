/*
 * React Native module named Medallia that lets JavaScript start the Medallia Digital SDK and open
 * one of its forms. show gives the SDK the current activity and initialises it with the stored
 * token. showForm runs show first and then asks the SDK to display the form named by its argument.
 * Results from every SDK call go to empty callbacks, so JavaScript receives no success or error.
 */
package com.pelvelor.my3;

import android.app.Application;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.medallia.digital.mobilesdk.MDExternalError;
import com.medallia.digital.mobilesdk.MDResultCallback;
import com.medallia.digital.mobilesdk.MedalliaDigital;

import java.util.HashMap;
import java.util.Map;

public class MedalliaModule extends ReactContextBaseJavaModule {

  private static final String DURATION_SHORT_KEY = "SHORT";
  private static final String DURATION_LONG_KEY = "LONG";
  /**
   * The token passed to MedalliaDigital.init on every show call.
   */
  private static final String MEDALLIA_KEY = "YOUR_MEDALLIA_API_TOKEN";

  public MedalliaModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "Medallia";
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    // Toast durations exposed to JavaScript under SHORT and LONG.
    constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
    constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
    return constants;
  }

   /**
    * Initialises the SDK each time it is called, with the app's Application and the current
    * activity, which is null while there is none. The text argument is not used here.
    */
   @ReactMethod
   private void show(String text) {
    MedalliaDigital.setActivity(this.getCurrentActivity());
    MedalliaDigital.init((Application) getReactApplicationContext().getApplicationContext(), MEDALLIA_KEY, new MDResultCallback() {
      @Override
      public void onError(MDExternalError error) {
      }
      @Override
      public void onSuccess() {
      }
    });
   }

   @ReactMethod 
   private void showForm(String text){
      show(text);
      // Runs after show has called init, and the same argument is passed here as the form to
      // display.
      MedalliaDigital.showForm(text, new MDResultCallback() {
                            @Override
                            public void onError(MDExternalError externalError) { }
                            @Override
                            public void onSuccess() { }
                        });
   }
}
