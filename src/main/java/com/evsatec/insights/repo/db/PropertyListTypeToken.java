package com.evsatec.insights.repo.db;

import com.google.gson.reflect.TypeToken;
import com.evsatec.insights.repo.entities.Property;

import java.util.ArrayList;

/**
 * Helper class for fetching List of Properties from its json string repr
 */
class PropertyListTypeToken extends TypeToken<ArrayList<Property>> {
}
