/*
 * Contract for recording named events, optionally with values, where each track call returns a
 * String, plus clearing events and counting them after initialize.
 */
package com.evsatec.insights.tracker;

import android.app.Application;

import com.evsatec.insights.model.EventValues;

public interface EventTracker {

    void initialize(Application application);

    String trackEvent(String eventName);

    String trackEventWithValues(String eventName, EventValues values);

    void reset();

    int getCount();

}
