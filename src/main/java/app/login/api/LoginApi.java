/*
 * Retrofit interface: login posts a JSON body to the account server and emits a LoginBean, and
 * getWeiboUserInfo fetches a Weibo user by token and uid. Both return RxJava Observables, so no
 * request goes out until one is subscribed.
 */
package app.login.api;

import com.cysano.paycommon.bean.LoginBean;
import com.cysano.paycommon.bean.WbLoginInfoBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The social login on the account server, and Weibo's user info. */
public interface LoginApi {

    /**
     * The body must already hold JSON; these headers label it but do not convert it.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/login")
    Observable<LoginBean> login(@Body RequestBody info);

    @GET("2/users/show.json")
    Observable<WbLoginInfoBean> getWeiboUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);
}
