/*
 * Stand-in for the Medallia Digital SDK (served by no registry here): it keeps the activity and
 * the token, and shows a form as a plain dialog naming it on the kept activity.
 */
package com.medallia.digital.mobilesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

public final class MedalliaDigital {
    private static Activity activity;
    private static String token;

    private MedalliaDigital() {
    }

    public static void setActivity(Activity activity) {
        MedalliaDigital.activity = activity;
    }

    public static void init(Application application, String apiToken, MDResultCallback callback) {
        token = apiToken;
        callback.onSuccess();
    }

    public static void showForm(final String formId, MDResultCallback callback) {
        final Activity shownOn = activity;
        if (token == null || shownOn == null) {
            callback.onError(new MDExternalError(token == null ? "init has not run" : "no activity set"));
            return;
        }
        shownOn.runOnUiThread(() -> new AlertDialog.Builder(shownOn)
                .setTitle("Form " + formId)
                .setPositiveButton("Close", null)
                .show());
        callback.onSuccess();
    }
}
