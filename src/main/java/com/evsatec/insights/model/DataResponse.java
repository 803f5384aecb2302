package com.evsatec.insights.model;

import com.google.gson.annotations.SerializedName;

public class DataResponse {

    @SerializedName("requestId")
    private String requestId;
    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        return "DataResponse{" +
            "requestId='" + requestId + '\'' +
            ", message='" + message + '\'' +
            '}';
    }
}
