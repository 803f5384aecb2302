package com.evsatec.insights;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evsatec.insights.network.InsightsClient;
import com.evsatec.insights.prefs.PrefsManager;
import com.evsatec.insights.receivers.NetworkStatusReceiver;
import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.tracker.EventTrackerImpl;
import com.evsatec.insights.util.EventsCallback;
import com.evsatec.insights.util.Logger;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Runs the SDK as the app starts it; Robolectric keeps statics between tests, a device doesn't. */
public final class Sdk {

    /** The app's setup registers the connectivity receiver last. */
    public static Application awaitSetUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits at most 20 seconds.
        await(() -> shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        return app;
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds with "timed out", polling every 20 ms; the condition is
        // checked at least once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Room refuses the main thread, which is the test's. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        // A new single-thread executor for each call; a failure in work comes back wrapped in an
        // ExecutionException, and a 20-second wait ends in a TimeoutException.
        return Executors.newSingleThreadExecutor().submit(work).get(20, TimeUnit.SECONDS);
    }

    public static int count() throws Exception {
        return offMain(() -> Analytics.getInstance().getCount());
    }

    public static void awaitCount(int expected) throws Exception {
        await(() -> count() == expected);
    }

    public static List<Event> storedEvents() throws Exception {
        BlockingQueue<List<Event>> loaded = new LinkedBlockingQueue<>();
        EventTrackerImpl.getInstance().fetchAllEvents(new EventsCallback() {
            // Kept so the subscription ends after the first delivery and later stores add nothing
            // to the queue.
            Disposable disposable;

            @Override
            public void onSubscribed(Disposable disposable) {
                this.disposable = disposable;
            }

            @Override
            public void onEventsLoaded(List<Event> events) {
                // onSubscribed must come first, or disposable is still null here.
                disposable.dispose();
                loaded.add(events);
            }
        });
        // Null when nothing is delivered within 20 seconds.
        return loaded.poll(20, TimeUnit.SECONDS);
    }

    /** Starts the SDK again, as a new process of the app does. */
    public static void restart(Application app) throws Exception {
        // Cleared first so initialize runs on an empty instance.
        endProcess();
        // The old receiver goes, so awaitSetUp waits for the one the new setup registers.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.broadcastReceiver instanceof NetworkStatusReceiver) {
                app.unregisterReceiver(registered.broadcastReceiver);
            }
        }
        Analytics.initialize(app);
    }

    /** Clears what the SDK's process holds, so that the next test starts a new one. */
    public static void endProcess() throws Exception {
        for (Field field : Analytics.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // false for boolean fields, null for the rest; a field of another primitive type
                // would make set throw IllegalArgumentException.
                field.set(Analytics.getInstance(), field.getType() == boolean.class ? false : null);
            }
        }
        clear(EventTrackerImpl.class, "instance");
        clear(PrefsManager.class, "instance");
        clear(InsightsClient.class, "cachedApi");
        // Back to the default of logging off.
        Logger.setEnabled(false);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Null target because the field is static; it must not be final.
        field.set(null, null);
    }
}
