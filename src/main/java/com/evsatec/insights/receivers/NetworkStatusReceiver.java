package com.evsatec.insights.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evsatec.insights.network.InsightsClient;
import com.evsatec.insights.prefs.PrefsManager;
import com.evsatec.insights.util.DeviceUtils;
import com.evsatec.insights.util.Logger;
import com.evsatec.insights.model.ResponseUrls;
import com.evsatec.insights.model.StatusCheckResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import retrofit2.Response;

public class NetworkStatusReceiver extends BroadcastReceiver {

    private PrefsManager preferences;

    private static void logStatusCheckFailure(Throwable throwable) throws Exception {
        Logger.logWarning("StatusCheck API Failed to update " + throwable);
    }

    private static String ensureHttpScheme(String urlString) throws Exception {
        return !URLUtil.isNetworkUrl(urlString) ? "http://" + urlString : urlString;
    }

    private static ObservableSource<List<ResponseUrls>> bufferUrls(ResponseUrls[] responseUrls) throws Exception {
        final int bufferSize = 3;
        return Observable.fromArray(responseUrls).buffer(bufferSize);
    }

    private StatusCheckResponse handleStatusResponse(Context context, StatusCheckResponse response) throws Exception {
        updateUrls(context, response);
        preferences = PrefsManager.getInstance(context, "evsatec_pref");
        preferences.putLong("LAST_MAPPING_TIME", System.currentTimeMillis());
        return response;
    }

    private static boolean hasUrls(ResponseUrls[] urls) throws Exception {
        return urls != null && urls.length > 0;
    }

    private static boolean isNotEmpty(String urlString) throws Exception {
        return !TextUtils.isEmpty(urlString);
    }

    private static void logUrlSuccess(Response response) throws Exception {
        Logger.logVerbose("status check response success %s", response);
    }

    private static void logUrlError(Throwable throwable) throws Exception {
        Logger.logWarning("status check response %s", throwable);
    }

    private void logExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object val = extras.get(key);
                Logger.logInfo("Network key  : " + key + " : " + val);
            }
        }
    }

    private void checkStatus(Context context) {
        if (DeviceUtils.isReadyForSync(context)) {
            String appId = DeviceUtils.getMetaData(context, "EVSATEC_APP_ID");
            String adId = DeviceUtils.getAdvertisingId(context);
            InsightsClient.checkStatus(context, adId, appId)
                    .map(response -> handleStatusResponse(context, response))
                    .subscribe(response -> logResponse(response),
                            throwable -> logStatusCheckFailure(throwable));
        }
    }

    private static void logResponse(StatusCheckResponse response) throws Exception {
        Logger.logVerbose("StatusCheck API response = " + response);
    }

    private void updateUrls(Context context, StatusCheckResponse response) {
        Observable.just(response.getUrls())
                .filter(urls -> hasUrls(urls))
                .flatMap(urls -> bufferUrls(urls))
                .flatMap(urls -> toObservable(urls))
                .map(ResponseUrls::getUrlString)
                .filter(urlString -> isNotEmpty(urlString))
                .map(urlString -> ensureHttpScheme(urlString))
                .flatMap(urlString -> fetchStatusUrl(context, urlString))
                .subscribe(urlResponse -> logUrlSuccess(urlResponse),
                        throwable -> logUrlError(throwable));
    }

    private static ObservableSource<ResponseUrls> toObservable(List<ResponseUrls> urlSet) throws Exception {
        return Observable.fromIterable(urlSet);
    }

    private static ObservableSource<? extends Response> fetchStatusUrl(Context context, String urlString) throws Exception {
        return InsightsClient.fetchRaw(context, urlString);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            switch (DeviceUtils.getNetworkType(context)) {
                case ConnectivityManager.TYPE_WIFI:
                    Logger.logWarning("StatusCheck : TYPE_WIFI ");
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    Logger.logWarning("StatusCheck : TYPE_MOBILE ");
                    checkStatus(context);
                    break;
                default:
                    Logger.logWarning("StatusCheck : default ");
                    logExtras(intent);
                    break;
            }

        }
    }
}
