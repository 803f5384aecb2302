package com.evsatec.insights.model;

import com.google.gson.annotations.SerializedName;
import com.evsatec.insights.repo.entities.Event;

import java.util.List;

/**
 * Wrapper around the list of events.
 */

public class EventsWrapper {

    @SerializedName("sdkVersion")
    private String sdkVersion;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("events")
    private List<Event> events;

    public EventsWrapper(String sdkVersion, String requestId, String timestamp, List<Event> events) {
        this.sdkVersion = sdkVersion;
        this.requestId = requestId;
        this.timestamp = timestamp;
        this.events = events;
    }

    @Override public String toString() {
        return "EventsWrapper{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", requestId='" + requestId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", events=" + events +
                '}';
    }
}
