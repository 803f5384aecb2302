/*
 * Stand-in for Google Play services' AdvertisingIdClient: the real client needs Google Play
 * services, which no machine here has. Only the members this project calls; the id is one random
 * id kept for the device, and a device whose stand-in preference "available" is false has no
 * Google Play services.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * Unlike Google Play services, this stub throws no IllegalStateException when called on the
     * main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException {
        SharedPreferences device = context.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE);
        if (!device.getBoolean("available", true)) {
            throw new GooglePlayServicesNotAvailableException();
        }
        String id = device.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            device.edit().putString("id", id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
