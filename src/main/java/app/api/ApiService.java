/*
 * Declares the HTTP endpoints for login, token login, SMS code request and confirmation,
 * registration, password reset, order lookup and account cancellation as Retrofit methods. Each is
 * a POST with fixed JSON Content-Type and Accept headers and a caller-built RequestBody as the
 * whole request body. Each returns an RxJava Observable of a response bean that RetrofitClient's
 * Gson converter fills. RetrofitClient.createService builds the implementation, and
 * RxSchedulers.ioToMainTransformer can move a call off the main thread.
 */
package app.api;

import com.cysano.login.bean.FindPswBean;
import com.cysano.login.bean.GetCodeBean;
import com.cysano.login.bean.LogOutBean;
import com.cysano.login.bean.LoginBean;
import com.cysano.login.bean.RegisterBean;
import com.cysano.login.bean.SelectOrderBean;
import com.cysano.login.bean.SignCodeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them against the path of the base URL given to
 * createService. A RequestBody argument is sent unchanged rather than encoded by Gson. login and
 * tokenLogin share LoginBean as their response type.
 */
public interface ApiService {


    //登录
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/login")
    Observable<LoginBean> login(@Body RequestBody info);

    //验证码
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/app/sms/getSecurityCode")
    Observable<GetCodeBean> getSecurityCode(@Body RequestBody info);
//注销

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/theCancellation")
    Observable<LogOutBean> cancelAccount(@Body RequestBody info);

    //查询订单
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/getUserByOrderId")
    Observable<SelectOrderBean> getUserByOrderId(@Body RequestBody info);
//token登录

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("appPay/api/user/info/tokenLogin")
    Observable<LoginBean> tokenLogin(@Body RequestBody info);

    //注册
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/registered")
    Observable<RegisterBean> register(@Body RequestBody info);

    //确认验证码
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/app/sms/confirmSecurityCode")
    Observable<SignCodeBean> confirmSecurityCode(@Body RequestBody info);
//重置
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/resetPassword")
    Observable<FindPswBean> resetPassword(@Body RequestBody info);

}
