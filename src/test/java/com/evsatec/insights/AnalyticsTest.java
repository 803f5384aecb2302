package com.evsatec.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.evsatec.insights.model.EventValues;
import com.evsatec.insights.repo.db.PropertyConverters;
import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.tracker.EventTrackerImpl;
import com.evsatec.insights.util.DeviceUtils;
import com.evsatec.insights.util.EventsCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * endProcess resets this same instance's fields rather than replacing it, so the reference
     * stays valid across tests.
     */
    private final Analytics analytics = Analytics.getInstance();

    @After
    public void endProcess() throws Exception {
        // Robolectric keeps statics between tests, so each test has to end the SDK's process by
        // hand.
        Sdk.endProcess();
    }

    private static SharedPreferences prefs(Application app) {
        // The SDK's own preferences file.
        return app.getSharedPreferences("evsatec_pref", Context.MODE_PRIVATE);
    }

    @Test
    public void appStartSetsUpTheSdk() throws Exception {
        Application app = Sdk.awaitSetUp();
        assertFalse(prefs(app).getString("KEY_ADVERTISING_ID", "").isEmpty());

        // A first start where the advertising id arrives late, as from Google Play services.
        prefs(app).edit().clear().commit();
        ScheduledExecutorService slow = Executors.newSingleThreadScheduledExecutor();
        // Delays every IO task by 200 ms; the test passes only if setup still finishes within
        // awaitSetUp's 20 seconds.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(task -> slow.schedule(task, 200, TimeUnit.MILLISECONDS)));
        try {
            Sdk.restart(app);
            Sdk.awaitSetUp();
        } finally {
            // Reset in finally so later tests get the default schedulers even when this one fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void withoutGooglePlayServicesStartupSetsTheAlarmAndLeavesTheSdkUnset() throws Exception {
        Application app = Sdk.awaitSetUp();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancels the first start's alarm, so the alarm found afterwards must come from the
        // restart.
        alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation);
        prefs(app).edit().clear().commit();
        // With available false in this file, no advertising id can be had.
        app.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE).edit().putBoolean("available", false).commit();
        List<Throwable> errors = new ArrayList<>();
        // Collects Rx errors instead of letting them crash, so any error fails the check below
        // with its text.
        RxJavaPlugins.setErrorHandler(errors::add);
        // trampoline runs new-thread work on the caller, so restart returns only after its setup
        // has finished.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            Sdk.restart(app);
        } finally {
            RxJavaPlugins.reset();
        }
        assertTrue(errors.toString(), errors.isEmpty());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // No connectivity receiver means setup stopped before its last step.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void publishedEventsAreStoredAndCounted() throws Exception {
        Application app = Sdk.awaitSetUp();
        EventValues values = new EventValues();
        values.put(Analytics.Properties.PRICE, 9.5);
        // An empty property name is dropped; the JSON below holds only PRICE.
        values.put("", "dropped");
        analytics.publishEvent(Analytics.Events.LOGIN);
        analytics.publishEvent(Analytics.Events.PURCHASE, values);
        // Events are stored asynchronously, so the test waits for the count.
        Sdk.awaitCount(2);

        List<Event> events = Sdk.storedEvents();
        // Stored order is publish order.
        Event login = events.get(0);
        Event purchase = events.get(1);
        assertEquals("LOGIN", login.getEventName());
        assertEquals("PURCHASE", purchase.getEventName());
        assertNotEquals(login.getEventId(), purchase.getEventId());
        assertEquals(prefs(app).getString("KEY_ADVERTISING_ID", ""), purchase.getAdid());
        assertNotNull(purchase.getTimestamp());
        // Each property is stored with a list of values.
        assertEquals("[{\"propertyValues\":[9.5],\"propertyName\":\"PRICE\"}]", PropertyConverters.propertiesToJson(purchase.getProperties()));
    }

    @Test
    public void emptyNamesAndPayloadsOverOneMegabyteAreIgnored() throws Exception {
        Sdk.awaitSetUp();
        EventValues big = new EventValues();
        // 1048576 chars of 'x' are 1048576 bytes in UTF-8, so the payload is over one megabyte.
        big.put(Analytics.Properties.NAME, new String(new char[1048576]).replace('\0', 'x'));
        analytics.publishEvent("");
        analytics.publishEvent("", new EventValues());
        analytics.publishEvent("BIG", big);
        analytics.publishEvent(Analytics.Events.SEARCH);
        Sdk.awaitCount(1);
        assertEquals("SEARCH", Sdk.storedEvents().get(0).getEventName());
    }

    @Test
    public void eventsPublishedFromSeveralThreadsAtOnceAreAllStored() throws Exception {
        Sdk.awaitSetUp();
        ExecutorService threads = Executors.newFixedThreadPool(4);
        // 4 threads of 250 events make 1000; a lost write keeps the count lower and awaitCount
        // times out.
        for (int thread = 0; thread < 4; thread++) {
            threads.submit(() -> {
                for (int i = 0; i < 250; i++) {
                    analytics.publishEvent(Analytics.Events.CLICK);
                }
            });
        }
        Sdk.awaitCount(1000);
    }

    @Test
    public void aFetchGetsTheResultOfItsOwnLoadOnce() throws Exception {
        Sdk.awaitSetUp();
        analytics.publishEvent(Analytics.Events.LOGIN);
        Sdk.awaitCount(1);
        BlockingQueue<List<Event>> loaded = new LinkedBlockingQueue<>();
        // This callback never disposes, so a second delivery after SHARE would reach the queue.
        EventTrackerImpl.getInstance().fetchAllEvents(new EventsCallback() {
            @Override
            public void onSubscribed(Disposable disposable) {
            }

            @Override
            public void onEventsLoaded(List<Event> events) {
                loaded.add(events);
            }
        });
        analytics.publishEvent(Analytics.Events.SHARE);
        Sdk.awaitCount(2);
        // The first delivery is the load started by the fetch, which holds LOGIN.
        assertEquals("LOGIN", loaded.poll(20, TimeUnit.SECONDS).get(0).getEventName());
        // Storing SHARE must not deliver to the fetch again.
        assertNull(loaded.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void resetDeletesEveryEventAndTrackingGoesOn() throws Exception {
        Sdk.awaitSetUp();
        analytics.publishEvent(Analytics.Events.CLICK);
        analytics.publishEvent(Analytics.Events.SHARE);
        Sdk.awaitCount(2);
        analytics.reset();
        // reset deletes asynchronously, so the test waits for 0.
        Sdk.awaitCount(0);
        analytics.publishEvent(Analytics.Events.RATE);
        Sdk.awaitCount(1);
    }

    @Test
    public void disableMappingStopsStatusChecks() throws Exception {
        Application app = Sdk.awaitSetUp();
        assertTrue(DeviceUtils.isReadyForSync(app));
        // Writes KEY_MAPPING_REQUEST as false.
        analytics.disableMapping();
        assertFalse(prefs(app).getBoolean("KEY_MAPPING_REQUEST", true));
        assertFalse(DeviceUtils.isReadyForSync(app));
    }

    @Test
    public void loggingShowsTheSdksInfoAndVerboseLogs() throws Exception {
        Sdk.awaitSetUp();
        analytics.publishEvent("");
        // Logging is off by default, so the empty-name warning is not logged.
        assertTrue(ShadowLog.getLogsForTag("Evsatec").isEmpty());
        Analytics.setEnableLogging(true);
        analytics.publishEvent("");
        analytics.reset();
        String logs = ShadowLog.getLogsForTag("Evsatec").toString();
        assertTrue(logs, logs.contains("empty event name") && logs.contains("resetting all data"));
    }

    @Test
    public void withoutAnAdvertisingIdThePublicCallsDoNothing() throws Exception {
        Application app = Sdk.awaitSetUp();
        String adid = prefs(app).getString("KEY_ADVERTISING_ID", "");
        // Without the advertising id publishEvent, flush and reset must each do nothing, so no
        // service is started.
        prefs(app).edit().remove("KEY_ADVERTISING_ID").commit();
        analytics.publishEvent(Analytics.Events.LOGOUT);
        analytics.flush();
        analytics.reset();
        assertNull(shadowOf(app).getNextStartedService());
        // Restoring the id makes publishing work again without a restart.
        prefs(app).edit().putString("KEY_ADVERTISING_ID", adid).commit();
        analytics.publishEvent(Analytics.Events.LOGIN);
        Sdk.awaitCount(1);
        assertEquals("LOGIN", Sdk.storedEvents().get(0).getEventName());
    }

    @Test
    public void aMissingOrPlaceholderAppIdLeavesTheSdkUnset() throws Exception {
        Application app = Sdk.awaitSetUp();
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // Each of these as EVSATEC_APP_ID must leave the SDK unset: the string resource's
            // value, a blank and no value.
            for (String appId : Arrays.asList(app.getString(R.string.evsatec_app_id), " ", null)) {
                // Changes the installed package's metadata, which restart makes the SDK read
                // again.
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                        .applicationInfo.metaData.putString("EVSATEC_APP_ID", appId);
                Sdk.restart(app);

                analytics.publishEvent(Analytics.Events.LOGIN);
                analytics.flush();
                assertEquals(0, Sdk.count());
                assertNull(shadowOf(app).getNextStartedService());
                assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
            }
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
