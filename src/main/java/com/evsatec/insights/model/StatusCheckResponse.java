package com.evsatec.insights.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class StatusCheckResponse {
    @SerializedName("message")
    private String message;

    @SerializedName("urls")
    private ResponseUrls[] responseUrls;

    public ResponseUrls[] getUrls() {
        return responseUrls;
    }

    @Override
    public String toString() {
        return "StatusCheckResponse{" +
                "message='" + message + '\'' +
                ", urls=" + Arrays.toString(responseUrls) +
                '}';
    }
}
