package com.evsatec.insights.model;

import android.text.TextUtils;

import com.evsatec.insights.util.Logger;
import com.evsatec.insights.repo.entities.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the properties of an event.
 */
public class EventValues {

    private final List<Property> properties = new ArrayList<>(3);

    /**
     * @return collected list of properties.
     */
    public List<Property> getProperties() {
        return properties;
    }

    /**
     * Add a property. A property with an empty name is logged and ignored.
     *
     * @param name  property name
     * @param value property value
     */
    public <T> void put(String name, T value) {
        if (TextUtils.isEmpty(name)) {
            Logger.logWarning("empty property name %s", value);
            return;
        }
        properties.add(new Property(name, value));
    }

}
