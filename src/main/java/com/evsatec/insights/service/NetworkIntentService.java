package com.evsatec.insights.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evsatec.insights.Analytics;
import com.evsatec.insights.model.EventResponse;
import com.evsatec.insights.prefs.PrefsManager;
import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.tracker.EventTrackerImpl;
import com.evsatec.insights.util.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Intent Service getting Intent that asks logging events
 * to fetch them from events db and log them into
 * analytics sdk.
 */
public class NetworkIntentService extends IntentService {

    private PrefsManager prefs;

    public NetworkIntentService() {
        super("NetworkIntentService");
    }

    /**
     * Each completed upload calls back into this, so sending repeats batch by batch until the
     * store returns no events.
     */
    final void fetchEvents() {
        EventTrackerImpl.getInstance().fetchRecentEvents(new EventLogCallback(this));
    }

    /**
     * Start the service to perform action with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void start(Context context) {
        context.startService(new Intent(context, NetworkIntentService.class));
    }

    final void onEventsSent(List<Event> events, EventResponse response) {
        Logger.logVerbose(response.toString());
        // Events are deleted only after a successful response, so a failed upload leaves them for
        // the next run.
        EventTrackerImpl.getInstance().deleteEvents(events);

        fetchEvents();
    }

    private void transferEvents() {
        Analytics instance = Analytics.getInstance();
        int maxStoredEvents = 500;
        Logger.logVerbose("transferEvents: batch size = " + maxStoredEvents);
        // When more than 500 events are stored, the oldest beyond 500 are dropped before sending
        // starts.
        if (instance != null && instance.getCount() > maxStoredEvents) {
            EventTrackerImpl.getInstance().fetchAllEvents(new ExcessEventsCallback(this));
        } else {
            fetchEvents();
        }
    }

    public static void schedule(Context context) {
        // 10 * 60 seconds is 600000 ms, a ten minute repeat that the system may shift to batch
        // alarms.
        long syncInterval = TimeUnit.SECONDS.toMillis(10 * 60);
        // Current platforms start only an explicit service intent, and ask for a mutability flag.
        PendingIntent pending = PendingIntent.getService(context, 0, new Intent("analytics.bizapps.in.analyticslib.networkservice").setClass(context, NetworkIntentService.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + TimeUnit.SECONDS.toMillis(5 * 60), syncInterval, pending);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        EventTrackerImpl.getInstance().initialize(getApplication());

        prefs = PrefsManager.getInstance(getApplication(), "evsatec_pref");
        // Without a stored advertising id nothing is sent and events remain queued until a later
        // run.
        if (TextUtils.isEmpty(prefs.getString("KEY_ADVERTISING_ID", ""))) {
            Logger.logVerbose("not triggering transferring Events as ADID is not yet available");
        } else {
            transferEvents();
        }
    }
}
