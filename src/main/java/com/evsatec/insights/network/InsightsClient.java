/*
 * Wraps a Retrofit API in static methods that upload data and events, fetch any URL and run a
 * status check. Each returns an RxJava stream that subscribes and delivers on the io scheduler.
 * Every call goes through createApi, which builds the Retrofit service once and reuses it from
 * then on. Event and status replies skip Retrofit's body converter: the parse methods read the raw
 * body through readBody and parse it with Gson. A failed or empty reply therefore becomes an
 * object parsed from an empty JSON object, not an error.
 */
package com.evsatec.insights.network;

import android.content.Context;
import android.text.TextUtils;

import com.evsatec.insights.api.ApiService;
import com.evsatec.insights.model.DataWrapper;
import com.evsatec.insights.model.EventResponse;
import com.evsatec.insights.model.EventsWrapper;
import com.evsatec.insights.model.StatusCheckRequest;
import com.evsatec.insights.model.StatusCheckResponse;
import com.evsatec.insights.util.DeviceUtils;
import com.evsatec.insights.util.HttpClients;
import com.evsatec.insights.util.Logger;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class InsightsClient {

    private static ApiService cachedApi;

    /**
     * Only the client passed on the first call is used; later calls return the cached service and
     * ignore their argument. The base URL can be overridden through the evsatec.baseUrl system
     * property, which is read only at that first build.
     */
    private static ApiService createApi(OkHttpClient client) {
        if (cachedApi == null) {
            cachedApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty("evsatec.baseUrl", "https://events.sdk.example/v2/"))
                    .client(client)
                    .addCallAdapterFactory(HttpClients.getRxJava2CallAdapterFactory())
                    .addConverterFactory(HttpClients.getGsonConverterFactory())
                    .build()
                    .create(ApiService.class);
        }
        return cachedApi;
    }


    /**
     * Example: a 500 reply makes readBody return {}, so Gson yields an EventResponse with no
     * fields set from JSON.
     */
    private static EventResponse parseEventResponse(retrofit2.Response response) throws Exception {
        String responseBody = readBody(response);
        return HttpClients.getGson().fromJson(responseBody, EventResponse.class);
    }

    public static Completable uploadData(Context context, DataWrapper data, String apiKey) {
        return createApi(HttpClients.getOkHttpClient(context))
                .postData(data, apiKey)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static Observable<EventResponse> uploadEvents(Context context, EventsWrapper events, String apiKey) {
        return createApi(HttpClients.getOkHttpClient(context))
                .postEvents(events, apiKey)
                .map(InsightsClient::parseEventResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static Observable<retrofit2.Response<ResponseBody>> fetchRaw(Context context, String url) {
        return createApi(HttpClients.getOkHttpClient(context))
                .fetchUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * The request's timestamp and carrier name are captured when checkStatus is called, not when
     * the returned Observable is subscribed, so a delayed or resubscribed stream resends the same
     * values.
     */
    public static Observable<StatusCheckResponse> checkStatus(Context context, String sdkId, String apiKey) {
        return createApi(HttpClients.getOkHttpClient(context))
                .postStatusCheck(new StatusCheckRequest(DeviceUtils.getUtcTimestamp(), sdkId, DeviceUtils.getCarrierName(context)), apiKey)
                .map(InsightsClient::parseStatusResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    private static StatusCheckResponse parseStatusResponse(retrofit2.Response response) throws Exception {
        String responseBody = readBody(response);
        return HttpClients.getGson().fromJson(responseBody, StatusCheckResponse.class);
    }

    // Returns the body of a successful, non-empty response, otherwise an empty JSON object
    private static String readBody(retrofit2.Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                // A null body would throw here and be caught below, which also ends in the {}
                // fallback.
                String body = response.body().string();
                if (!TextUtils.isEmpty(body)) {
                    return body;
                }
            }

        } catch (Exception e) {
            Logger.logError(e);
        }
        return "{}";
    }
}
