package app.api;

import com.cysano.login.bean.FindPswBean;
import com.cysano.login.bean.GetCodeBean;
import com.cysano.login.bean.LogOutBean;
import com.cysano.login.bean.LoginBean;
import com.cysano.login.bean.RegisterBean;
import com.cysano.login.bean.SelectOrderBean;
import com.cysano.login.bean.SignCodeBean;

import d.a.n;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Every endpoint is a POST taking a JSON RequestBody. Paths have no leading slash, so they are
 * appended to the base URL's path rather than replacing it. The Content-Type header declared on
 * each method overrides the media type of the body passed in. login and tokenLogin both yield
 * LoginBean, so their results can be handled alike.
 */
public interface ApiService {


    //登录
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/login")
    n<LoginBean> login(@Body RequestBody info);

    //验证码
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/app/sms/getSecurityCode")
    n<GetCodeBean> getSecurityCode(@Body RequestBody info);
//注销

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/theCancellation")
    n<LogOutBean> cancelAccount(@Body RequestBody info);

    //查询订单
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/getUserByOrderId")
    n<SelectOrderBean> getUserByOrderId(@Body RequestBody info);
//token登录

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("appPay/api/user/info/tokenLogin")
    n<LoginBean> tokenLogin(@Body RequestBody info);

    //注册
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/registered")
    n<RegisterBean> register(@Body RequestBody info);

    //确认验证码
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/app/sms/confirmSecurityCode")
    n<SignCodeBean> confirmSecurityCode(@Body RequestBody info);
//重置
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/resetPassword")
    n<FindPswBean> resetPassword(@Body RequestBody info);

}
