/*
 * Keeps one shared wrapper around a private SharedPrefStore, chosen by store name. getInstance
 * swaps in a new wrapper when the name changes. Typed getters pass through to the store with
 * caller defaults, and each setter writes a single value.
 */
package com.evsatec.insights.prefs;

import android.content.Context;

public class PrefsManager {

  private static PrefsManager instance;
  private SharedPrefStore  prefs;
  private static Context context;

  private PrefsManager(Context context, String name) {
    // The field is static, so every construction and every getInstance call replaces the one
    // Context shared by all instances.
    this.context = context;
    prefs = SharedPrefStore.create(context,name, Context.MODE_PRIVATE);
  }

  /**
   * Returns null for a null name. A new instance replaces the cached one only when the name differs
   * from the store's name, ignoring case.
   */
  public static PrefsManager getInstance(Context context, String name) {
    if(name == null) {
      return null;
    }
    PrefsManager.context = context;
    // With a cached store named "Events", asking for "events" keeps the instance, while asking for
    // "other" builds a new one and drops the old.
    if(instance == null || !name.equalsIgnoreCase(instance.prefs.getName())) {
      instance = new PrefsManager(context,name);
    }
    return instance;
  }

   /** Getters*/

  public long getLong(String preferenceKey, long preferenceDefault) {
      return prefs.getLong(preferenceKey, preferenceDefault);
  }

  public String getString(String key, String defaultValue) {
       return prefs.getString(key, defaultValue);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
      return prefs.getBoolean(key, defaultValue);
  }

  /** Setters*/
  public void putLong(String key, long value) {
    // Each setter opens and applies its own edit, so several puts are never grouped into one
    // write.
    prefs.edit().putLong(key, value).apply();
  }

  public void putString(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }
  public void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }

}
