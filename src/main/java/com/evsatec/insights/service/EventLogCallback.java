/*
 * Receives events loaded from the database, wraps them with a request id and send time, and
 * uploads them through InsightsClient. A successful response goes to
 * NetworkIntentService.onEventsSent, which deletes the sent events and fetches again with a new
 * callback. Batches therefore keep uploading until a load returns none. A failed upload is only
 * logged and leaves the events stored.
 */
package com.evsatec.insights.service;

import com.evsatec.insights.network.InsightsClient;
import com.evsatec.insights.model.EventResponse;
import com.evsatec.insights.model.EventsWrapper;
import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.util.DeviceUtils;
import com.evsatec.insights.util.EventsCallback;
import com.evsatec.insights.util.Logger;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.UUID;

class EventLogCallback implements EventsCallback {

    Disposable disposable;
    final NetworkIntentService service;

    EventLogCallback(NetworkIntentService networkIntentService) {
        this.service = networkIntentService;
    }

    @Override
    public void onSubscribed(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onEventsLoaded(List<Event> events) {
        Logger.logVerbose("fetchFromDBAndLogEvents: events size = " + events.size());

        // Disposes the load subscription received in onSubscribed, so this callback handles a
        // single delivery.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // An empty load ends the upload loop.
        if (events.size() == 0) {
            return;
        }

        String apiVersion = "v1.0.0";
        // A fresh random id is made for each uploaded batch.
        String requestId = UUID.randomUUID().toString();
        String timestamp = DeviceUtils.getUtcTimestamp(); // timestamp = current timestamp
        EventsWrapper eventsWrapper = new EventsWrapper(apiVersion, requestId, timestamp, events);

        String appId = DeviceUtils.getMetaData(service.getApplication(), "EVSATEC_APP_ID");
        InsightsClient.uploadEvents(service, eventsWrapper, appId).
                subscribe(
                        eventResponse -> handleResponse(events, eventResponse),
                        EventLogCallback::logError);
    }

    private static void logError(Throwable throwable) throws Exception {
        Logger.logError("failed to log events : " + throwable);
    }

    private void handleResponse(List<Event> events, EventResponse eventResponse) throws Exception {
        service.onEventsSent(events, eventResponse);
    }
}
