/*
 * Retrofit endpoint definitions. Each method's query parameters become URL query strings on the
 * base URL chosen by the caller.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import com.google.gson.JsonObject;

import org.obvinia.almahdyoonbriefcase.models.TimeZone;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitRequests {
    @GET("timezone/json")
    Call<TimeZone> getTimeZone(@Query("location") String location, @Query("timestamp") String timestamp, @Query("key") String key);

    @GET("hijri-date")
    Call<JsonObject> getDate(@Query("timezone") double timezone);

    /**
     * Declares a String result, while the Retrofit clients shown only register a Gson converter.
     */
    @GET("hijri.php")
    Call<String> getDateDay(@Query("from_android") String from_android, @Query("current_date") String current_date);
}
