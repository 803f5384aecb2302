package com.evsatec.insights.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences file of the given name, remembered with that name.
 */
class SharedPrefStore {

  private final String name;
  private final SharedPreferences preferences;

  /**
   * Instances come only from create.
   */
  private SharedPrefStore(String name, SharedPreferences preferences) {
    this.name = name;
    this.preferences = preferences;
  }

  /**
   * mode is passed on to getSharedPreferences, as with Context.MODE_PRIVATE.
   */
  static SharedPrefStore create(Context context, String name, int mode) {
    return new SharedPrefStore(name, context.getSharedPreferences(name, mode));
  }

  String getName() {
    return name;
  }

  /**
   * Returns defaultValue when the key is absent.
   */
  long getLong(String key, long defaultValue) {
    return preferences.getLong(key, defaultValue);
  }

  String getString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  boolean getBoolean(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  /**
   * Changes are saved only by commit or apply on the returned editor.
   */
  SharedPreferences.Editor edit() {
    return preferences.edit();
  }
}
