package com.evsatec.insights.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class DataWrapper {

    @SerializedName("sdkVersion")
    private String sdkVersion;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("dataBlocks")
    private List<JSONObject> dataBlocks;

    public DataWrapper(String sdkVersion, String requestId, String timestamp, List<JSONObject> dataBlocks) {
        this.sdkVersion = sdkVersion;
        this.requestId = requestId;
        this.timestamp = timestamp;
        this.dataBlocks = dataBlocks;
    }
}
