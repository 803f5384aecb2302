/*
 * React Native module that, when JavaScript calls initialiseEvsatec, publishes an APP_OPEN event
 * carrying the given key and asks Analytics to start sending data right away.
 */
package com.pelvelor.my3;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evsatec.insights.Analytics;
import com.evsatec.insights.model.EventValues;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge module exposed as "EvsatecModule" that forwards an app-open event to the shared Analytics
 * singleton.
 */
public class EvsatecModule extends ReactContextBaseJavaModule {


    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    public Analytics analytics;

    public EvsatecModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // JavaScript reads Android's short and long toast durations as this module's SHORT and
        // LONG constants.
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    @Override
    public String getName() {
        // The name under which JavaScript finds this module.
        return "EvsatecModule";
    }

    @ReactMethod
    public void initialiseEvsatec(String key) {
        // Relies on Analytics.initialize having finished elsewhere. Before that, publishEvent and
        // flush fail validation inside Analytics and only log a warning.
        analytics = Analytics.getInstance();
        Log.d("ISID","key" + key);
        //Call the publishEvent API to track an event
        EventValues values = new EventValues();
        values.put("PARTY_ID", key);
        analytics.publishEvent(Analytics.Events.APP_OPEN, values);
        analytics.flush();
    }
}
