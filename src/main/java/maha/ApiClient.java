package maha;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the client of the AePS server at Constants.BASE_URL. */
public class ApiClient {

    public static AepsApi getApi() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Replies are handled on the main thread, as on a device
                .callbackExecutor(mainHandler::post)
                .build()
                .create(AepsApi.class);
    }
}
