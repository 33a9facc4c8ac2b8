/*
 * Wraps two asynchronous Retrofit calls and reports their results through one OnResponseListener.
 * getTimeZone builds a client on the base URL given to the constructor, adds the raw offset and
 * the DST offset together, and delivers the sum as a string. getDayDate sends the stored time zone
 * to a fixed Hijri date service. It then fires both onSuccess overloads for the same response.
 * Each method builds a new Retrofit instance on every call, and results arrive later through the
 * enqueued callback.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import android.content.Context;

import com.google.gson.JsonObject;

import org.obvinia.almahdyoonbriefcase.models.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCalls {

    private final OnResponseListener onResponseListener;
    private String url;

    public RetrofitCalls(OnResponseListener onResponseListener, String url) {
        this.onResponseListener = onResponseListener;
        this.url = url;
    }

    public interface OnResponseListener {

        void onSuccess(String response);

        void onSuccess(JsonObject jsonObject);

        void onError(String message);

    }

    public void getTimeZone(String location, String timestamp, String key) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitRequests retrofitRequests = retrofit.create(RetrofitRequests.class);

        Call<TimeZone> call = retrofitRequests.getTimeZone(location, timestamp, key);

        call.enqueue(new Callback<TimeZone>() {
            @Override
            public void onResponse(Call<TimeZone> call, Response<TimeZone> response) {
                // Both a non-success HTTP status and a transport failure reach onError, so
                // listeners see one error path.
                if (!response.isSuccessful()) {

                    onResponseListener.onError(response.message());

                } else {
                    double rawOffset = response.body().getRawOffset();
                    double dstOffset = response.body().getDstOffset();
                    // The two offsets are added as they arrive, with no unit change. The sum is
                    // then passed as text, so the listener must parse it back.
                    String timeZone = String.valueOf(rawOffset + dstOffset);
                    onResponseListener.onSuccess(timeZone);
                }
            }

            @Override
            public void onFailure(Call<TimeZone> call, Throwable t) {
                onResponseListener.onError(t.getMessage());
            }
        });

    }

    public void getDayDate(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://hijri-service.example/api/public/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // If nothing has been saved under "timeZone" in the "obvinia" preferences, 3 is passed as
        // the default.
        double timeZone = Utils.getDouble(context.getSharedPreferences("obvinia", Context.MODE_PRIVATE), "timeZone", 3);

        RetrofitRequests retrofitRequests = retrofit.create(RetrofitRequests.class);

        Call<JsonObject> call = retrofitRequests.getDate(timeZone);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {

                    onResponseListener.onError(response.message());

                } else {

                    JsonObject jsonObject = response.body();
                    // Both onSuccess overloads fire per response, the day string first. A
                    // missing "day" key yields null and throws here.
                    onResponseListener.onSuccess(jsonObject.get("day").getAsString());
                    onResponseListener.onSuccess(jsonObject);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                onResponseListener.onError(t.getMessage());
            }
        });

    }
}
