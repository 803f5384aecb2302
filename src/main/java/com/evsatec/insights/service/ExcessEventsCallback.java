/*
 * Trims the stored events when NetworkIntentService finds more than 500 of them, then starts the
 * normal upload loop through service.fetchEvents.
 */
package com.evsatec.insights.service;

import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.tracker.EventTrackerImpl;
import com.evsatec.insights.util.EventsCallback;
import com.evsatec.insights.util.Logger;

import io.reactivex.disposables.Disposable;

import java.util.List;

class ExcessEventsCallback implements EventsCallback {

    Disposable disposable;
    final NetworkIntentService service;

    ExcessEventsCallback(NetworkIntentService networkIntentService) {
        this.service = networkIntentService;
    }

    @Override
    public void onSubscribed(Disposable allEventsSubscription) {
        this.disposable = allEventsSubscription;
    }

    @Override
    public void onEventsLoaded(List<Event> allEvents) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // keeps only the newest 500 events
        List<Event> excessEvents = allEvents.subList(0, allEvents.size() - 500);
        Logger.logVerbose("deleting excess cached events %s", excessEvents);
        EventTrackerImpl.getInstance().deleteEvents(excessEvents);
        // Uploading begins only after the delete request has been issued.
        service.fetchEvents();
    }
}
