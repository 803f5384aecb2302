/*
 * Retrofit declarations of the SDK's HTTP calls: three POSTs that send a JSON body with the
 * caller's api-key header, and a plain GET. Paths resolve against the Retrofit base URL, and the
 * methods returning Response<ResponseBody> hand back the raw response so callers can read the
 * status and body themselves.
 */
package com.evsatec.insights.api;

import com.evsatec.insights.model.DataWrapper;
import com.evsatec.insights.model.EventsWrapper;
import com.evsatec.insights.model.StatusCheckRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {


    /**
     * A Completable reports only success or error, so this call gives no access to the response
     * body.
     */
    @POST("data")
    Completable postData(@Body DataWrapper dataWrapper, @Header("api-key") String apiKey);

    @Headers("Content-Type: application/json")
    @POST("events")
    Observable<Response<ResponseBody>> postEvents(@Body EventsWrapper eventsWrapper, @Header("api-key") String apiKey);

    @Headers("Content-Type: application/json")
    @POST("statuscheck")
    Observable<Response<ResponseBody>> postStatusCheck(@Body StatusCheckRequest body, @Header("api-key") String apiKey);

    @GET
    Observable<Response<ResponseBody>> fetchUrl(@Url String url);

}
