package com.evsatec.insights.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.evsatec.insights.prefs.PrefsManager;
import com.evsatec.insights.service.NetworkIntentService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DeviceUtils {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz", Locale.getDefault());

    public static String getUtcTimestamp() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    public static String getAdvertisingId(Context context) {
        return PrefsManager.getInstance(context, "evsatec_pref").getString("KEY_ADVERTISING_ID", "");
    }

    public static String getMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = ai.metaData == null ? null : ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e);
        }
        return value;
    }

    private static void saveAdvertisingId(PrefsManager prefs, String responseAdId) throws Exception {
        Log.e("adv", "responseAdId " + responseAdId);
        prefs.putString("KEY_ADVERTISING_ID", responseAdId);
    }


    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    public static int getNetworkType(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (activeNetwork != null) {
            int type = activeNetwork.getType();
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                    return ConnectivityManager.TYPE_MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return ConnectivityManager.TYPE_WIFI;
            }
        }
        return -1;
    }

    public static void fetchAdvertisingId(Context context) {
        PrefsManager prefs = PrefsManager.getInstance(context, "evsatec_pref");
        Observable.just(context)
                // Without Google Play services there is no info: the Maybe is empty, and so is the stream.
                .flatMapMaybe(context1 -> Maybe.fromCallable(() -> fetchAdvertisingInfo(context1)))
                .map(info -> info.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(() -> scheduleRepeatingAlarm(context))
                .blockingSubscribe(responseAdId -> saveAdvertisingId(prefs, responseAdId));
    }

    public static boolean isReadyForSync(Context context) {

        if (!isNetworkConnected(context)) {
            return false;
        }

        if (!isMappingRequested(context)) {
            return false;
        }

        int hours = getHoursSinceLastMapping(context);
        if (hours < 24) {
            return false;
        }

        return true;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private static int getHoursSinceLastMapping(Context context) {
        long lastCheckedTime = PrefsManager.getInstance(context, "evsatec_pref").getLong("LAST_MAPPING_TIME", 24L);
        long difference = System.currentTimeMillis() - lastCheckedTime;
        int hours = (int) TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS);
        Logger.logInfo("StatusCheck Hours Difference : " + hours);
        return hours;
    }

    private static boolean isMappingRequested(Context context) {
        return PrefsManager.getInstance(context, "evsatec_pref").getBoolean("KEY_MAPPING_REQUEST", true);
    }

    private static AdvertisingIdClient.Info fetchAdvertisingInfo(Context context) throws Exception {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesNotAvailableException e) {
            Logger.logError(e);
        }
        return adInfo;
    }

    private static void scheduleRepeatingAlarm(Context context) throws Exception {
        Logger.logVerbose("Analytics scheduleRepeatingAlarm(): ");
        NetworkIntentService.schedule(context);
    }

}
