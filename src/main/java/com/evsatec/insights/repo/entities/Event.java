/*
 * Room entity and Gson model for one logged event. Each field maps to a same-named column in the
 * events table and a same-named JSON key, and the property list passes through PropertyConverters
 * as JSON text.
 */
package com.evsatec.insights.repo.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.evsatec.insights.repo.db.PropertyConverters;
import com.evsatec.insights.util.DeviceUtils;

import java.util.List;

/**
 * Holds the details of an event to be logged
 */
@Entity(tableName = "events")
@TypeConverters(PropertyConverters.class)
public class Event {

    /**
     * This is the primary key, and with adid one of the two NOT NULL columns.
     */
    @NonNull
    @PrimaryKey
    @SerializedName("eventId")
    @ColumnInfo(name = "eventId")
    private String eventId;

    @NonNull
    @SerializedName("adid")
    @ColumnInfo(name = "adid")
    private String adid;

    @SerializedName("eventName")
    @ColumnInfo(name = "eventName")
    private String eventName;

    @SerializedName("properties")
    @ColumnInfo(name = "properties")
    private List<Property> properties;

    @SerializedName("timestamp")
    @ColumnInfo(name = "timestamp")
    private String timestamp;


    /**
     * The timestamp is taken here, in UTC via DeviceUtils, so it records when the event was
     * created, while the upload wrapper carries its own send time. setTimestamp can overwrite it.
     */
    public Event(@NonNull String eventId, String adid, String eventName, List<Property> properties) {
        this.eventId = eventId;
        this.adid = adid;
        this.eventName = eventName;
        this.properties = properties;
        this.timestamp = DeviceUtils.getUtcTimestamp();
    }

    public String getAdid() {
        return adid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    @NonNull
    public String getEventId() {
        return eventId;
    }

    public List<Property> getProperties() {
        return properties;
    }


    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // The id is labelled eventUUID here, though its field and column are named eventId.
        return "Event{" +
                "eventUUID='" + eventId + '\'' +
                ", adid='" + adid + '\'' +
                ", eventName='" + eventName + '\'' +
                ", properties=" + properties +
                ", timestamp=" + timestamp +
                '}';
    }
}
