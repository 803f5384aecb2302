/*
 * Converts an event's property list to and from JSON text with the Gson from HttpClients, so Room
 * can keep it in the properties TEXT column.
 */
package com.evsatec.insights.repo.db;

import androidx.annotation.NonNull;
import androidx.room.TypeConverter;

import com.evsatec.insights.repo.entities.Property;
import com.evsatec.insights.util.HttpClients;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Type converters for properties in an event
 */
public class PropertyConverters {

    @TypeConverter
    public static String propertiesToJson(@NonNull List<Property> properties) {
        return HttpClients.getGson().toJson(properties);
    }

    @TypeConverter
    public static List<Property> propertiesFromJson(@NonNull String propertiesJsonStr) {
        // The token names a raw Property type, which leaves each value's class to Gson, so numbers
        // come back as Double.
        Type propertyListType = new PropertyListTypeToken().getType();
        return HttpClients.getGson().fromJson(propertiesJsonStr, propertyListType);
    }

}
