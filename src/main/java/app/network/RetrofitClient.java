/*
 * Builds Retrofit service proxies that all share one OkHttp client with RequestInterceptor,
 * 10-second connect, read and write timeouts and retry on connection failure. createService adds a
 * lenient Gson converter and an RxJava2 adapter, so interfaces such as ApiService can return
 * Observables.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient instance;
    private static final RequestInterceptor interceptor = new RequestInterceptor();
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10,TimeUnit.SECONDS)
            .writeTimeout(10,TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * Makes a new Gson and Retrofit on every call, so services for different base URLs can
     * coexist; Retrofit requires the base URL to end in '/' and throws IllegalArgumentException
     * otherwise.
     */
    public <T> T createService(Class<T> service, String baseUrl) {
        Gson gson = new GsonBuilder()
                //配置你的Gson
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
               .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(service);
    }
}
