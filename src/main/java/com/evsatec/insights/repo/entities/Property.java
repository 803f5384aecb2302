/*
 * A named event property that carries a list of values, serialized by Gson under the keys
 * propertyValues and propertyName.
 */
package com.evsatec.insights.repo.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a property name and property value for an event
 */
public class Property<T> {

    @SerializedName("propertyValues")
    private List<T> propertyValues = new ArrayList<>(2);
    @SerializedName("propertyName")
    private String propertyName;

    /**
     * Starts the list with exactly one value; a null value is still added, as a null element.
     */
    public Property(String propertyName, T propertyValue) {
        this.propertyName = propertyName;
        this.propertyValues.add(propertyValue);
    }

    @Override
    public String toString() {
        return "Property{" +
                "propertyName='" + propertyName + '\'' +
                ", propertyValues=" + propertyValues +
                '}';
    }
}
