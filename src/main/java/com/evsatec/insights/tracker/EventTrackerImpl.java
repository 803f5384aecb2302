package com.evsatec.insights.tracker;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.evsatec.insights.model.EventValues;
import com.evsatec.insights.repo.db.EventDatabase;
import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.util.DeviceUtils;
import com.evsatec.insights.util.EventsCallback;
import com.evsatec.insights.util.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class EventTrackerImpl implements EventTracker {

    private static EventTrackerImpl instance;
    private EventDatabase database;
    private Application application;
    private Subject<Pair<Integer, Event>> eventSubject;
    private Observable<Pair<Pair<Integer, Event>, List<Event>>> eventStream;


    private EventTrackerImpl() {
    }

    private static void onFetchComplete() throws Exception {
    }

    private static void logFetchError(Throwable throwable) throws Exception {
        Logger.logVerbose("fetchEvents(): error" + throwable);
    }

    private static void onBatchComplete() throws Exception {
    }

    private static void logBatchError(Throwable throwable) throws Exception {
        Logger.logVerbose("batchedEvents(): error" + throwable);
    }

    public static EventTrackerImpl getInstance() {
        if (instance == null) {
            instance = new EventTrackerImpl();
        }
        return instance;
    }

    /**
     * A fresh UUID becomes the event id.
     */
    public String trackEvent(String eventName) {
        String eventId = newEventId();
        Event event = new Event(eventId, DeviceUtils.getAdvertisingId(this.application), eventName, null);
        this.eventSubject.onNext(new Pair<>(1, event));
        return eventId;
    }

    public String trackEventWithValues(String eventName, EventValues values) {
        String eventId = newEventId();
        // values must be non-null, since getProperties() is called on it.
        Event event = new Event(eventId, DeviceUtils.getAdvertisingId(this.application), eventName, values.getProperties());
        this.eventSubject.onNext(new Pair<>(1, event));
        return eventId;
    }

    /**
     * Sends code 4, which deletes every stored event.
     */
    public void reset() {
        this.eventSubject.onNext(new Pair<>(4, null));
    }

    public void initialize(Application application) {
        this.application = application;
        if (this.database == null) {
            this.database = Room.databaseBuilder(application, EventDatabase.class, "events-lib")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        // Subject and stream are built once; later initialize calls only replace the application
        // and keep this pipeline.
        if (this.eventSubject == null) {
            // Serialized, since actions come from the app's threads and the service's at once.
            this.eventSubject = PublishSubject.<Pair<Integer, Event>>create().toSerialized();
            // Subscribing stays on the caller's thread, so a subscriber is in place before the
            // action it waits for is emitted; the work itself runs once per action on the io
            // scheduler, and each result goes out with the action it answers.
            this.eventStream = this.eventSubject.observeOn(Schedulers.io())
                    .map(action -> new Pair<>(action, processAction(action)))
                    .share();
            // An always-on subscription runs inserts and deletes even when no caller listens.
            this.eventStream.subscribe();
        }

    }


    /**
     * A fetch's callback gets the result of its own load, once, and its subscription then ends.
     */
    private Observable<List<Event>> resultOf(Pair<Integer, Event> action) {
        return eventStream.filter(result -> result.first == action)
                .map(result -> result.second)
                .take(1);
    }

    public void fetchRecentEvents(@NonNull EventsCallback callback) {
        Pair<Integer, Event> action = new Pair<>(5, null);
        resultOf(action).subscribe(
                callback::onEventsLoaded,
                throwable -> logBatchError(throwable),
                () -> onBatchComplete(),
                callback::onSubscribed
        );
        // Subscribe before emitting, because a PublishSubject does not replay earlier items.
        eventSubject.onNext(action);
    }

    public void deleteEvents(List<Event> events) {
        this.database.getEventDao().deleteEvents(events);
    }

    public void fetchAllEvents(@NonNull EventsCallback callback) {
        Pair<Integer, Event> action = new Pair<>(2, null);
        resultOf(action).subscribe(
                callback::onEventsLoaded,
                throwable -> logFetchError(throwable),
                () -> onFetchComplete(),
                callback::onSubscribed
        );
        eventSubject.onNext(action);
    }

    private String newEventId() {
        return UUID.randomUUID().toString();
    }

    // Action codes: 1 insert, 2 load all, 3 delete one, 4 delete all, 5 load latest 30
    private List<Event> processAction(Pair<Integer, Event> action) {
        switch (action.first) {
            case 1:
                database.getEventDao().insertEvents(new Event[]{action.second});
                break;
            case 2:
                return database.getEventDao().getAll();
            case 3:
                database.getEventDao().deleteEvent(action.second);
                break;
            case 4:
                database.getEventDao().deleteEvents(database.getEventDao().getAll());
                return Collections.emptyList();
            case 5:
                return database.getEventDao().getLastEvents(30);
        }
        // Codes 1, 3 and unknown codes fall through to a lookup by the action's event id.
        return database.getEventDao().getByIds(new String[]{action.second.getEventId()});
    }

    @Override
    public int getCount() {
        return this.database.getEventDao().count();
    }
}
