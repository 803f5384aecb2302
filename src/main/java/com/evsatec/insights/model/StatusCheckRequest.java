package com.evsatec.insights.model;

import com.google.gson.annotations.SerializedName;

public class StatusCheckRequest
{

@SerializedName("timestamp")
private String timestamp;
@SerializedName("adid")
private String adid;
@SerializedName("carrier")
private String carrier;

public StatusCheckRequest(String timestamp, String adid, String carrier) {
super();
this.timestamp = timestamp;
this.adid = adid;
this.carrier = carrier;
}



}
