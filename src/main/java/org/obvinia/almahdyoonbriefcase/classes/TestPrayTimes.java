/*
 * Standalone program that calls the Hijri date endpoint directly, outside Android, and prints the
 * "day" field or an error message. It does not touch PrayTimes despite its name.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TestPrayTimes {
    public static void main(String[] args) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://hijri-service.example/api/public/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitRequests retrofitRequests = retrofit.create(RetrofitRequests.class);

        // Sends a fixed time zone of -9, not the stored value that getDayDate uses.
        Call<JsonObject> call = retrofitRequests.getDate(-9);

        // enqueue returns immediately and main then ends. The output appears only if the callback
        // runs before the JVM exits.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {

                    System.out.println(response.message());

                } else {

                    JsonObject jsonObject = response.body();

                    // This prints the JsonElement's JSON form, so a string value keeps its quotes,
                    // unlike getAsString in RetrofitCalls.
                    System.out.println(jsonObject.get("day"));

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println(t.getMessage());

            }
        });
    }
}
