package com.evsatec.insights.model;

import com.google.gson.annotations.SerializedName;

public class EventResponse {

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        return "EventResponse{" +
            "requestId='" + requestId + '\'' +
            ", message='" + message + '\'' +
            '}';
    }
}
