/*
 * OkHttp interceptor that logs the method, URL and status code of each call once its response
 * arrives, and returns the response unchanged.
 */
package app.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request of RetrofitClient and the code it gets back. */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Proceeds first, so a request that fails with IOException throws before anything is
        // logged.
        Response response = chain.proceed(request);
        Log.i("http", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
