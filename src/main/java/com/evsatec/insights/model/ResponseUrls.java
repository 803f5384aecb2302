package com.evsatec.insights.model;

import com.google.gson.annotations.SerializedName;

public class ResponseUrls {

    @SerializedName("url")
    private String urlString;

    public String getUrlString() {
        return urlString;
    }

    @Override
    public String toString() {
        return "ResponseUrls{" +
                "url='" + urlString + '\'' +
                '}';
    }
}
