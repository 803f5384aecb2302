/*
 * Holds one process-wide analytics object that is set up on a background thread from the host
 * Application and then takes events, JSON batches, count queries, flushes and resets from the app.
 * initialize runs setUp, which stores the preferences and the Application and then calls startup.
 * startup loads the app id, checks the configuration, initialises the event tracker and registers
 * a connectivity receiver. flush, getCount, reset and both publish methods first run
 * validateConfig, which throws NetworkSdkException until setup has finished and an app id and a
 * stored advertising id are present. Each of those methods catches the exception and logs its
 * message instead of passing it on. Named events go to the EventTracker, while JSON batches are
 * uploaded directly through InsightsClient.
 */
package com.evsatec.insights;

import android.app.Application;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evsatec.insights.receivers.NetworkStatusReceiver;
import com.evsatec.insights.service.NetworkIntentService;
import com.evsatec.insights.tracker.EventTracker;
import com.evsatec.insights.tracker.EventTrackerImpl;
import com.evsatec.insights.util.DeviceUtils;
import com.evsatec.insights.util.HttpClients;
import com.evsatec.insights.util.Logger;
import com.evsatec.insights.prefs.PrefsManager;
import com.evsatec.insights.exception.NetworkSdkException;
import com.evsatec.insights.network.InsightsClient;
import com.evsatec.insights.model.DataWrapper;
import com.evsatec.insights.model.EventValues;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class Analytics {
    /**
     * Created eagerly; the static methods initialize and setEnableLogging act on this object, and
     * getInstance hands it out.
     */
    private static final Analytics instance = new Analytics();

    /**
     * Created and registered at most once, by registerConnectivityReceiver.
     */
    private NetworkStatusReceiver connectivityReceiver;

    /**
     * Stays null until setUp runs on the background thread, and validateConfig treats null as not
     * initialised; preferences and eventTracker are filled in during the same setup.
     */
    private volatile Application application;
    private volatile PrefsManager preferences;
    private volatile EventTracker eventTracker;

    /**
     * Set by loadAppId during startup and sent with every JSON upload. validateConfig rejects
     * null, empty, whitespace-only, or a value equal to the evsatec_app_id string resource.
     */
    private volatile String appId;
    /**
     * loggingRequested records what the app asked for, and loggingInitialised turns true once the
     * Logger has been enabled, after which applyLogging does nothing.
     */
    private boolean loggingInitialised;
    private boolean loggingRequested;

    private Analytics() {
    }

    /**
     * Returns an instance of this class
     *
     * @return Analytics instance
     * @See Analytics
     */
    public static Analytics getInstance() {
        return instance;
    }

    private static Application setUp(Application application) throws Exception{
        // An Exception thrown anywhere in setup is logged here rather than passed to initialize's
        // stream, and the Application is still returned.
        try {
            // Preferences are assigned before the Application, so code that sees a non-null
            // application in validateConfig also finds preferences set.
            instance.preferences = PrefsManager.getInstance(application,"evsatec_pref");
            instance.application = application;
            instance.startup();
        }catch (Exception e){
            Logger.logWarningThrowable(e);
        }
        return application;
    }

    /*Check that the SDK is set up and that the app id and advertising id are present*/
    private boolean validateConfig() {
        // Returns false once every check passes and throws otherwise. So the callers' "if
        // (validateConfig()) return" guards fall through on success, and a failed check ends the
        // call in the caller's catch block.
        applyLogging();
        if (application == null) {
            throw new NetworkSdkException();
        } else if (application.getString(R.string.evsatec_app_id).equals(appId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId.trim())) {
            throw new NetworkSdkException(application.getString(R.string.zeoptap_app_id_missing));
        }

        // An advertising id that was never stored reads back as the default empty string and is
        // rejected the same way as an empty one.
        if (TextUtils.isEmpty(preferences.getString("KEY_ADVERTISING_ID",""))) {
            throw new NetworkSdkException(application.getString(R.string.adid_missing));
        }

        return false;
    }

    private void loadAppId() {
        // Read again at each startup under the key EVSATEC_APP_ID; whether the value is usable is
        // decided later, in validateConfig.
        appId = DeviceUtils.getMetaData(application, "EVSATEC_APP_ID");
    }

    /*To check if the payload size is under limit of 1Mb*/
    private boolean isEventTooLarge(EventValues eventValues) {
        boolean isTooLarge = false;
        try {
            // The values are serialised with the shared Gson instance and the character count is
            // compared with 1048576 (1024 × 1024). For example, 1,048,577 characters are rejected
            // and exactly 1,048,576 are accepted.
            String eventJson = HttpClients.getGson().toJson(eventValues);
            if (eventJson.length() > 1048576) {
                isTooLarge = true;
                Logger.logInfo("payload size exceeds 1048576 bytes");
            }
            return isTooLarge;
        }catch (Throwable throwable){
            // A serialisation failure counts as too large, so the caller drops the event instead
            // of tracking something it could not measure.
            Logger.logErrorWithMessage(throwable,"failed to verify event values");
            return true;
        }
    }

    /*To check if the data payload size is under limit of 1Mb*/
    private boolean isJsonTooLarge(List<JSONObject> data) {
        boolean isTooLarge = false;
        try {
            // The same limit is applied to the whole list as Gson serialises it, not to each
            // object separately.
            String dataJson = HttpClients.getGson().toJson(data);
            if (dataJson.length() > 1048576) {
                isTooLarge = true;
                Logger.logInfo("payload size exceeds 1048576 bytes");
            }
            return isTooLarge;
        }catch (Throwable throwable){
            Logger.logErrorWithMessage(throwable,"failed to verify json array");
            // As with events, a list that cannot be serialised is treated as oversized and dropped
            // by publishDataEvents.
            return true;
        }
    }

    private void startup() {
        try{
            // loadAppId must run before validateConfig, which checks the value it sets. If
            // validation throws, the tracker is never initialised and the receiver is never
            // registered, and the exception is logged below.
            DeviceUtils.fetchAdvertisingId(application);
            applyLogging();
            loadAppId();
            if(validateConfig()){
                return;
            }else {
                initEventTracker();
                onStartup();
                registerConnectivityReceiver();
            }
        }catch (Exception e){
            Logger.logWarningThrowable(e);
        }
    }

    private void initEventTracker() {
        // The tracker is a shared singleton set up with the Application, and every later tracking,
        // count and reset call in this class goes through it.
        eventTracker = EventTrackerImpl.getInstance();
        eventTracker.initialize(application);
    }

    private void onStartup() {
    }

    private void applyLogging() {
        // Logging is enabled at most once. The first time it has been requested, the Logger is
        // switched on and loggingInitialised blocks further calls, so a later request for false
        // makes no Logger call.
        if (!loggingInitialised) {
            if (loggingRequested) {
                Logger.setEnabled(true);
                loggingInitialised = true;
            }
        }
    }

    private static void onPublished() throws Exception{
    }

    private static void onPublishError(Throwable throwable) throws Exception{
    }

    private void registerConnectivityReceiver() {
        // The null check keeps repeated startups from registering a second receiver on the same
        // Application.
        if (connectivityReceiver == null) {
            connectivityReceiver = new NetworkStatusReceiver();

            // Listens for connectivity changes and airplane-mode toggles, and both are delivered
            // to NetworkStatusReceiver.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.intent.action.AIRPLANE_MODE");
            application.registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Initialise application for analytics sdk on a background thread
     *
     * @param application application instance of the app
     */
    public static void initialize(final Application application) {
        try{
            // subscribeOn makes setUp run on a new thread, so initialize returns at once. Calls
            // such as publishEvent made before setUp has stored the Application fail
            // validateConfig and are dropped with a log line.
            Scheduler scheduler = Schedulers.newThread();
            Single.just(application)
                    .map(application1 -> {
                        setUp(application1);
                        return application1;
                    }).observeOn(scheduler)
                    .subscribeOn(scheduler)
                    .subscribe();
        }catch (Exception e){
            Logger.logWarningThrowable(e);
        }
    }

    /**
     * Enable or disable all logs, default is false
     *
     * @param enable to control logs
     */
    public static void setEnableLogging(boolean enable) {
        // The request is stored first so that applyLogging and every later validateConfig see it.
        // Setting it before initialize works because applyLogging does not need the Application.
        instance.loggingRequested = enable;
        instance.applyLogging();
    }


    public void disableMapping(){
        try{
            // Writes false under KEY_MAPPING_REQUEST in the same preference file that setUp opens.
            // It skips validateConfig, so it does not wait for the app id or the advertising id.
            PrefsManager.getInstance(application,"evsatec_pref").
                    putBoolean("KEY_MAPPING_REQUEST", false);
        }catch (Exception e) {
            Logger.logWarningThrowable(e);
        }
    }

    /**
     * Start the network service to send data immediately
     */
    public void flush() {
        try{
            if (validateConfig()) {
                return;
            }
        // Hands sending to NetworkIntentService with the Application; nothing is sent from this
        // method itself.
        NetworkIntentService.start(application);
        }catch (Exception e){
            Log.w("Evsatec",e.getMessage());
        }

    }

    /**
     * Get event count from the event tracker
     *
     * @return the number of records
     */
    public int getCount() {
        try{
            if (validateConfig()) {
                return 0;
            }
            // Returns 0 both when validation fails and when the tracker call throws, so a result
            // of 0 covers "not ready" as well as "no records".
            return eventTracker.getCount();
        }catch (Exception e){
            Log.w("Evsatec",e.getMessage());
        }
        return 0;
    }

    /**
     * Publish your data which is sent right away. Data payload
     * should be under 1 Mb to function properly.
     * @param jsonValues to publish
     */
    public void publishDataEvents(List<JSONObject> jsonValues) {
        try{
            if (validateConfig()) {
                return;
            } else if (jsonValues == null || jsonValues.size() == 0) {
                return ;
            } else if (isJsonTooLarge(jsonValues)) {
                return ;
            }

            // Each upload gets a fresh random UUID as its request id, and the batch is wrapped
            // with the fixed version "v1.0.0" and the current UTC timestamp.
            String requestId = UUID.randomUUID().toString();
            DataWrapper wrapper = new DataWrapper("v1.0.0",requestId,DeviceUtils.getUtcTimestamp(),jsonValues);
            // The batch goes straight to InsightsClient together with appId, bypassing the event
            // tracker that publishEvent uses.
            Completable completable = InsightsClient.uploadData(application,wrapper,appId);
            // Subscribing sends completion to onPublished and any error to onPublishError, so an
            // upload failure is not thrown back to the caller.
            completable.subscribe(() -> onPublished(),throwable -> onPublishError(throwable));
        }catch (Exception e){
            Log.w("Evsatec",e.getMessage());
        }
    }

    /**
     * Publish a custom event without values
     *
     * @param eventName of the event
     */
    public void publishEvent(@NonNull String eventName) {
        try{
            if (validateConfig()) {
                return;
            } else if (TextUtils.isEmpty(eventName)) {
                Logger.logVerbose("empty event name");
                return ;
            }
            // The name is passed to the tracker unchanged; the Events constants below are the
            // names this class defines.
            eventTracker.trackEvent(eventName);
        }catch (Exception e){
            Log.w("Evsatec",e.getMessage());
        }
    }

    /**
     * Publish an event with values. Payload should be under 1 Mb.
     *
     * @param event  name of the event
     * @param values instance of {@link EventValues}
     * @See EventValues
     */
    public void publishEvent(@NonNull String event,@NonNull EventValues values) {
        try{
            if (validateConfig()) {
                return;
            } else if (TextUtils.isEmpty(event)) {
                Logger.logVerbose("empty event name");
                return ;
            } else if (isEventTooLarge(values)) {
                return ;
            }

            eventTracker.trackEventWithValues(event, values);
        }catch (Exception e){
            Log.w("Evsatec",e.getMessage());
        }
    }

    /**
     * Resets all tracked data
     */
    public void reset() {
        try{
            if (validateConfig()) {
                return;
            }

            // Resetting goes through the tracker alone; the preference written by disableMapping
            // is not touched by this method.
            Logger.logInfo("resetting all data");
            eventTracker.reset();
        }catch (Exception e){
            Log.w("Evsatec",e.getMessage());
        }
    }

    /**
     * Event names for publishEvent, each constant holding its own name as its value.
     */
    public interface Events {
        String APP_OPEN = "APP_OPEN";
        String APP_CLOSE = "APP_CLOSE";
        String BOOKING = "BOOKING";
        String CHECKOUT_INITIATED = "CHECKOUT_INITIATED";
        String PURCHASE = "PURCHASE";
        String SEARCH = "SEARCH";
        String CLICK = "CLICK";
        String TUTORIAL_COMPLETE = "TUTORIAL_COMPLETE";
        String ACHIEVEMENT = "ACHIEVEMENT";
        String ADD_TO_CART = "ADD_TO_CART";
        String LEVEL_ACHIEVED = "LEVEL_ACHIEVED";
        String SHARE = "SHARE";
        String ADVIEW = "ADVIEW";
        String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
        String ADD_PAYMENT_INFO = "ADD_PAYMENT_INFO";
        String CONTENT_VIEW = "CONTENT_VIEW";
        String ADD_TO_WISHLIST = "ADD_TO_WISHLIST";
        String RATE = "RATE";
        String PAGE_VIEW = "PAGE_VIEW";
        String VIDEO_VIEW = "VIDEO_VIEW";
        String ARTICLE_READ = "ARTICLE_READ";
        String LOGIN = "LOGIN";
        String LOGOUT = "LOGOUT";


    }

    /**
     * Keys for EventValues entries, each constant holding its own name as its value.
     */
    public interface Properties {
        String PRICE = "PRICE";
        String NAME = "NAME";
        String CATEGORY = "CATEGORY";
        String SEARCH_KEYWORDS = "SEARCH_KEYWORDS";
        String SOURCE_LOCATION = "SOURCE_LOCATION";
        String SOURCE_DESTINATION = "SOURCE_DESTINATION";
        String LEVEL_NAME = "LEVEL_NAME";
        String CAMPAIGN_NAME = "CAMPAIGN_NAME";
        String CREATIVE_NAME = "CREATIVE_NAME";
        String PROPERTY_NAME = "PROPERTY_NAME";
        String ARTICLE_NAME = "ARTICLE_NAME";
        String ADVERTISING_ID = "ADVERTISING_ID";
        String LATITUDE = "LATITUDE";
        String LONGITUDE = "LONGITUDE";
        String CUSTOM_ID = "CUSTOM_ID";
        String SEARCH_URI = "SEARCH_URI";
        String CUSTOM_EVENT = "CUSTOM_EVENT";
        String TIMESTAMP = "TIMESTAMP";
        String QUANTITY = "QUANTITY";
        String CURRENCY_NAME = "CURRENCY_NAME";
        String VALUE = "VALUE";

    }
}
