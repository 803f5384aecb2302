package com.evsatec.insights.util;

import com.evsatec.insights.repo.entities.Event;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Callback for loaded events.
 */

public interface EventsCallback {
    /**
     * @param disposable Disposable of the subscription
     */
    void onSubscribed(Disposable disposable);

    /**
     *
     * @param eventList : List of loaded events
     */
    void onEventsLoaded(List<Event> eventList);
}
