package com.evsatec.insights.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.net.NetworkInfo;
import android.os.Looper;

import com.evsatec.insights.Analytics;
import com.evsatec.insights.Sdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SendingTest {
    private final Analytics analytics = Analytics.getInstance();
    /**
     * A new server on a new port for each test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The status check answers with two mapping URLs back to this server, one with a
                // scheme and one without; the test expects both to be fetched.
                if (request.getPath().endsWith("statuscheck")) {
                    String host = server.getHostName() + ":" + server.getPort();
                    return new MockResponse().setBody("{\"message\":\"ok\",\"urls\":[{\"url\":\"http://" + host
                            + "/v2/mapping?n=1\"},{\"url\":\"" + host + "/v2/mapping?n=2\"}]}");
                }
                return new MockResponse().setBody("{\"requestId\":\"r\",\"message\":\"ok\"}");
            }
        });
        server.start();
        // InsightsClient.cachedApi is cleared after each test, so this test's port is picked up.
        System.setProperty("evsatec.baseUrl", server.url("/v2/").toString());
    }

    @After
    public void endProcess() throws Exception {
        server.shutdown();
        Sdk.endProcess();
    }

    private void publish(int events) throws Exception {
        for (int i = 0; i < events; i++) {
            // Names E0 to E(n-1) show which events were sent.
            analytics.publishEvent("E" + i);
        }
        // Waits until all are stored, so the flush sees every one.
        Sdk.awaitCount(events);
    }

    private static void runStartedService(Application app) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NetworkIntentService.class.getName(), started.getComponent().getClassName());
        run(started);
    }

    /** Android handles an IntentService's intent on the service's worker thread. */
    private static void run(Intent intent) throws Exception {
        NetworkIntentService service = Robolectric.buildIntentService(NetworkIntentService.class, intent).create().get();
        Sdk.offMain(() -> {
            // Room refuses the main thread, so the service runs on another one.
            service.onHandleIntent(intent);
            return null;
        });
    }

    /** Stores the events, flushes, runs the service and returns the batches the server got. */
    private List<JsonArray> flush(int events) throws Exception {
        Application app = Sdk.awaitSetUp();
        publish(events);
        analytics.flush();
        runStartedService(app);
        Sdk.awaitCount(0);
        List<JsonArray> batches = new ArrayList<>();
        // Takes requests until none arrives for a second; every one must be an event upload with
        // this api-key.
        for (RecordedRequest request; (request = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            assertEquals("/v2/events", request.getPath());
            assertEquals("my3-android", request.getHeader("api-key"));
            batches.add(new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject().getAsJsonArray("events"));
        }
        return batches;
    }

    @Test
    public void flushSendsTheStoredEventsInBatchesOf30() throws Exception {
        List<Integer> sizes = new ArrayList<>();
        for (JsonArray batch : flush(65)) {
            sizes.add(batch.size());
        }
        // 65 events make 30 + 30 + 5.
        assertEquals(Arrays.asList(30, 30, 5), sizes);
    }

    @Test
    public void overFiveHundredStoredTheOldestAreDroppedFirst() throws Exception {
        Set<String> sent = new HashSet<>();
        // publish waits until all 505 are stored; the flush sends only the newest 500, E5 to E504,
        // yet empties the store.
        for (JsonArray batch : flush(505)) {
            for (int i = 0; i < batch.size(); i++) {
                sent.add(batch.get(i).getAsJsonObject().get("eventName").getAsString());
            }
        }
        assertEquals(500, sent.size());
        assertFalse(sent.contains("E4"));
        assertTrue(sent.contains("E5"));
    }

    @Test
    public void aFailedUploadLeavesTheEventsStored() throws Exception {
        Application app = Sdk.awaitSetUp();
        publish(2);
        // A stopped server makes the upload fail.
        server.shutdown();
        analytics.flush();
        runStartedService(app);
        // Waits for the log, since the count is 2 both before and after the attempt.
        Sdk.await(() -> ShadowLog.getLogsForTag("Evsatec").toString().contains("failed to log events"));
        assertEquals(2, Sdk.count());
    }

    @Test
    public void withNoAdvertisingIdStoredNothingIsSent() throws Exception {
        Application app = Sdk.awaitSetUp();
        publish(1);
        // Turns logging on so the reason for the skipped upload is logged.
        Analytics.setEnableLogging(true);
        app.getSharedPreferences("evsatec_pref", Context.MODE_PRIVATE).edit().remove("KEY_ADVERTISING_ID").commit();
        // An intent without a component is enough, since the service checks the stored id.
        run(new Intent());
        assertTrue(ShadowLog.getLogsForTag("Evsatec").toString().contains("ADID is not yet available"));
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void publishDataEventsPostsAtOnce() throws Exception {
        Sdk.awaitSetUp();
        // An empty list sends nothing; the final check finds no second request.
        analytics.publishDataEvents(Collections.<JSONObject>emptyList());
        analytics.publishDataEvents(Collections.singletonList(new JSONObject().put("screen", "home")));
        // Sent without a flush or the service.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertEquals("/v2/data", request.getPath());
        assertEquals("my3-android", request.getHeader("api-key"));
        assertTrue(request.getBody().readUtf8().contains("\"screen\":\"home\""));
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    private static void connectTo(Application app, int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type, subtype, availability and state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver on the main looper before the server is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mobileDataRunsAStatusCheckOncePerDay() throws Exception {
        Application app = Sdk.awaitSetUp();
        SharedPreferences prefs = app.getSharedPreferences("evsatec_pref", Context.MODE_PRIVATE);
        // Two rounds: the second starts after LAST_MAPPING_TIME has been set 25 hours back.
        for (int day = 0; day < 2; day++) {
            connectTo(app, ConnectivityManager.TYPE_MOBILE);
            RecordedRequest check = server.takeRequest(20, TimeUnit.SECONDS);
            assertEquals("/v2/statuscheck", check.getPath());
            JsonObject body = new JsonParser().parse(check.getBody().readUtf8()).getAsJsonObject();
            assertEquals(prefs.getString("KEY_ADVERTISING_ID", ""), body.get("adid").getAsString());
            assertTrue(body.has("timestamp"));
            Set<String> fetched = new HashSet<>();
            for (int i = 0; i < 2; i++) {
                RecordedRequest get = server.takeRequest(20, TimeUnit.SECONDS);
                assertEquals("GET", get.getMethod());
                fetched.add(get.getPath());
            }
            assertEquals(new HashSet<>(Arrays.asList("/v2/mapping?n=1", "/v2/mapping?n=2")), fetched);
            // Waits for the check's time to be stored, or the second connection could start a
            // check of its own.
            Sdk.await(() -> prefs.getLong("LAST_MAPPING_TIME", 0) > 0);

            connectTo(app, ConnectivityManager.TYPE_MOBILE);
            // A second mobile connection on the same day sends nothing.
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
            // Makes the last check more than a day old.
            prefs.edit().putLong("LAST_MAPPING_TIME", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25)).commit();
        }
    }

    @Test
    public void wifiOrDisabledMappingRunsNoStatusCheck() throws Exception {
        Application app = Sdk.awaitSetUp();
        // Wifi sends no status check; after disableMapping mobile data sends none either.
        connectTo(app, ConnectivityManager.TYPE_WIFI);
        analytics.disableMapping();
        connectTo(app, ConnectivityManager.TYPE_MOBILE);
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    private static ShadowAlarmManager alarms(Application app) {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void theAlarmReachesTheServiceThroughTheManifest() throws Exception {
        Application app = Sdk.awaitSetUp();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(app).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // Wakes the device every 10 minutes, measured in elapsed realtime.
        assertEquals(TimeUnit.MINUTES.toMillis(10), alarm.interval);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The saved intent resolves to the service through the manifest.
        assertEquals(NetworkIntentService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Current platforms start only an explicit service intent, from an immutable PendingIntent.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // Fires the PendingIntent as the alarm would.
        alarm.operation.send();
        assertEquals(NetworkIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootSetsTheAlarmAgain() throws Exception {
        Application app = Sdk.awaitSetUp();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelled first, so the alarm found after boot must come from the boot receiver.
        manager.cancel(alarms(app).getNextScheduledAlarm().operation);
        assertNull(alarms(app).getNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the boot receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarms(app).getNextScheduledAlarm());
    }
}
