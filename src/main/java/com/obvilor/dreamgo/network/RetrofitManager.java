/*
 * Builds one OkHttp client and one Retrofit ApiService the first time getInstance is called, and
 * every request then goes through them. An interceptor reads the token from UserManager on every
 * request, so signing in or out changes the header without rebuilding the client. The load method
 * subscribes the network call on the IO scheduler and delivers results on the Android main thread,
 * where CatchSubscriber hands them to the screens.
 */
package com.obvilor.dreamgo.network;

import android.text.TextUtils;

import com.obvilor.dreamgo.AppApplication;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client; its base URL is the base_url setting and every request carries the
 * signed-in user's token in the "token" header.
 */
public class RetrofitManager {
    private static RetrofitManager sInstance;
    private ApiService mApiService;

    /**
     * Needs AppApplication.onCreate to have run first, because the base URL is read from its
     * resources.
     */
    private RetrofitManager() {
        // A connect that takes longer than 15 s or a read that waits longer than 20 s raises
        // SocketTimeoutException, which RetrofitThrowable maps to the no-network state.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = UserManager.getInstance().getToken();
                        // With no token the request goes out unchanged; header() would also
                        // replace any token header already on the request.
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    }
                }).build();
        mApiService = new Retrofit.Builder()
                .baseUrl(AppApplication.getInstance().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    /**
     * Nothing runs until subscribe; the observer's callbacks run on the main thread, so they may
     * touch views.
     */
    public <T> void load(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
