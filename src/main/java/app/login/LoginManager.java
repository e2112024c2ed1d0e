/*
 * Signs users in through the WeChat, Alipay, QQ and Weibo SDKs. It then registers the resulting
 * identity with the app's own server and keeps the session in the "user_info" preferences. Each
 * provider method starts that SDK's authorization. The Alipay, QQ and Weibo paths end in
 * loginToServer, while loginWeChat only sends its request and nothing in this class receives the
 * WeChat reply. loginToServer signs a nonce and timestamp, posts everything as JSON, and on
 * success stores the token, user id and VIP expiry, then posts the login type on EventBus. The
 * singleton also builds the login, recent-login, VIP-expired and user-change dialogs, whose
 * buttons call these provider methods and share progressDialog, loggingIn and the static
 * loginDialog.
 */
package app.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.cysano.paycommon.bean.LoginBean;
import com.cysano.paycommon.bean.QQLoginBean;
import com.cysano.paycommon.bean.QQLoginInfoBean;
import com.cysano.paycommon.bean.WbLoginInfoBean;
import com.cysano.paycommon.payUtils.alipayUtils.AlipayAuthResult;
import com.cysano.paycommon.payUtils.alipayUtils.AlipaySignUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.login.account.helper.LoginCallbackHelper;
import app.login.api.LoginApi;
import app.network.ApiSigner;
import app.network.RetrofitClient;
import app.network.RxSchedulers;
import app.social.qq.QqUserInfoRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import lib.track.core.aop.ClickAspect;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance obtained through getInstance. Provider state (SDK handles, listeners, the
 * progress dialog and the in-flight flag) lives in fields, so a later login call replaces what an
 * earlier one left behind.
 */
public class LoginManager {

    /**
     * Read once when the singleton is built. The same value is used to create the WeChat API and
     * to register the app with it, so the two always match.
     */
    private String wxAppId = PayConfig.Companion.getSign();
    /**
     * Static and recreated on every loginWeChat call. isWeChatInstalled reads it, so that check is
     * only valid after loginWeChat has assigned it.
     */
    private static IWXAPI wxApi;
    /**
     * Sent as the state field of every WeChat SendAuth request built by loginWeChat.
     */
    private static final String wxState = PayConfig.Companion.getPendingOrder();
    /**
     * App id handed to AlipaySignUtils.buildAuthInfoMap when loginAlipay builds the signed
     * authorization string.
     */
    public static final String alipayAppId = PayConfig.Companion.getChannel();


    //微博
    private AuthInfo weiboAuthInfo;
    /**
     * Rebuilt on each loginWeibo call. It drives the SSO authorize flow whose listener receives
     * the Weibo token.
     */
    private SsoHandler ssoHandler;
    /**
     * Last token delivered to the Weibo authorize listener. It is only used further when
     * isSessionValid() is true.
     */
    private Oauth2AccessToken weiboToken;
    //QQ
    public Tencent tencentApi;
    private IUiListener tencentLoginListener;//qq登录回调
    private IUiListener tencentUserInfoListener;//qq用户信息回调
    /**
     * Replaced on each user-info request. It is built from tencentApi.getQQToken() after the token
     * and openId have been set.
     */
    private QqUserInfoRequest qqUserInfo;

    /**
     * Shared by fetchWeiboUserInfo and loginToServer. Null means no dialog is showing; each path
     * that dismisses it also nulls it so the next request can open a fresh one.
     */
    private ProgressDialog progressDialog;
    /**
     * Raised once a server login request has been subscribed and lowered in onNext, onError or
     * onComplete. While true, loginToServer ignores new calls.
     */
    private boolean loggingIn = false;


    /**
     * 微信授权
     */
    public void loginWeChat(final Context context) {
        // A new API object is created and registered on every call, overwriting the static wxApi
        // before the install check reads it.
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId, false);
        wxApi.registerApp(wxAppId);//将应用的appid注册到微信
        // Must follow the createWXAPI call above, because isWeChatInstalled dereferences wxApi.
        if (isWeChatInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            //授权读取用户信息
            req.scope = "snsapi_userinfo";
            //自定义信息
            req.state = wxState;
            // Hands the request to the WeChat app. This method returns immediately and receives no
            // result here.
            wxApi.sendReq(req);
        } else {
            // Shown whenever the support-API check fails, which covers an installed client whose
            // reported level is below the threshold as well as a missing one.
            ToastUtils.showShort("您还没有安装微信客户端，无法进行授权认证！");
        }
    }


    /**
     * 登录到服务器，登录成功或失败都提示，成功失败都ProgressDialog dismiss。
     *
     * @param nickName
     * @param openId
     * @param logintype
     */
    private void loginToServer(final Context context, final String nickName, final String openId, final String logintype) {
        // Drops a second call while a request is in flight. Toasts and the dialog are not touched
        // in that case.
        if (loggingIn) return;
        String packageName = AppUtils.getAppPackageName();
        // Offline calls return before any dialog opens or loggingIn is raised, so a caller that
        // opened progressDialog must close it itself (fetchWeiboUserInfo does).
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(context.getResources().getString(R.string.toast6));
            return;
        }
        // The nonce and timestamp go into the signature and are also sent as plain fields, so the
        // receiver can rebuild the same signed input.
        String noncestr = ApiSigner.nonce();
        String timestamp = String.valueOf(ApiSigner.timestamp());
        // The stored expiry is forwarded as vipDate. A missing key yields "", which is sent
        // unchanged.
        String vipDate = SPUtils.getInstance("user_info").getString("deadtime", "");
        // Two special stored values are normalised. "永久" becomes the fixed far-future string
        // "2099-01-01 00:00:00", and "0" becomes "", so "0" and a missing value are sent the same
        // way.
        if (TextUtils.equals(vipDate, "永久")) vipDate = "2099-01-01 00:00:00";
        if (TextUtils.equals(vipDate, "0")) vipDate = "";
        //签名
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("noncestr", noncestr);
        params.put("timestamp", timestamp);
        String sign = ApiSigner.sign(PayConfig.Companion.getPendingOrder(), params);
        //post参数
        Map<String, String> map = new HashMap<>();
        map.put("noncestr", noncestr);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        map.put("openId", openId);
        map.put("loginPlatform", logintype);
        map.put("packageName", packageName);
        map.put("platformType", PayConfig.Companion.getPlatformType());
        map.put("vipDate", vipDate);
        // Only Alipay logins add aliUserId. For that path the nickName parameter carries the
        // Alipay user id taken from AlipayAuthResult.getUserId().
        if (logintype.equals("ALI")) {
            map.put("aliUserId", nickName);
        }
        // The head object is serialised to a string and stored as one map entry, so the server
        // receives nested JSON text inside the outer JSON. Each value defaults to "" when its
        // preference key is absent.
        JSONObject childObject = new JSONObject();
        try {
            String versionCode = SPUtils.getInstance().getString("http_body_version", "");
            childObject.put("versioncode", versionCode);
            String packageName1 = SPUtils.getInstance().getString("http_body_package", "");
            childObject.put("packagename", packageName1);
            String flavorName = SPUtils.getInstance().getString("http_body_flavor", "");
            childObject.put("flavorName", flavorName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("head", childObject.toString());


        // The flat String map is serialised by ApiSigner.toJson into a UTF-8 JSON body. The
        // io-to-main transformer delivers the callbacks below on the main thread, where the UI and
        // preference writes happen.
        RetrofitClient
                .getInstance()
                .createService(LoginApi.class, ApiSigner.baseUrl)
                .login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ApiSigner.toJson(map)))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<LoginBean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Log.i("http", "onSubscribe");
                        // Reuses a dialog that is already open, such as the one fetchWeiboUserInfo
                        // leaves up, so only one progress dialog exists per login and
                        // loginToServer becomes the one that closes it.
                        if (progressDialog == null) {
                            progressDialog = ProgressDialog.show(context, context.getString(R.string.hint), context.getString(R.string.dialog1), false);
                        }
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        Log.i("http", "onNext");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Cleared before the result is inspected, so a crash in the handling below
                        // still leaves the next login unblocked.
                        loggingIn = false;
                        //登录成功的判断是  succ=true，不是成功code码
                        if (loginBean.isSucc()) {
                            // timeExpire may be empty. The overdue flag is only refreshed when it
                            // is not, yet timeExpire itself is always written below, so an empty
                            // value also clears a previous expiry.
                            String timeExpire = loginBean.getData().getTimeExpire();
                            if (!TextUtils.isEmpty(timeExpire)) {

                                //是否过期
                                boolean overdue = loginBean.getData().isOverdue();
                                //false时显示vip过期弹框
                                SPUtils.getInstance("user_info").put("overdue", overdue);
                            }

                            // When isR is true the "show VIP overdue dialog again" flag is forced
                            // back to true, which undoes an earlier "don't remind me" choice made
                            // in showVipOverdueDialog.
                            boolean isR = loginBean.getData().isIsR();
                            if (isR) {
                                SPUtils.getInstance("user_info").put("showVipOverdueAgain", true);
                            }
                            SPUtils.getInstance("user_info").put("timeExpire", timeExpire);
                            SPUtils.getInstance("user_info").put("isR", isR);
                            SPUtils.getInstance("user_info").put("isSync", loginBean.getData().isSync());
                            SPUtils.getInstance("user_info").put("accessToken", loginBean.getData().getAccessToken());
                            // The stored userId prefers the Alipay user id for ALI logins. For
                            // example, an Alipay result with an empty user id and openId "A"
                            // stores userId "A". Every other platform stores the provider openId.
                            if (logintype.equals("ALI")) {
                                if (!TextUtils.isEmpty(nickName)) {
                                    SPUtils.getInstance("user_info").put("userId", nickName);
                                } else {
                                    SPUtils.getInstance("user_info").put("userId", openId);
                                }
                            } else {
                                SPUtils.getInstance("user_info").put("userId", openId);
                            }
                            SPUtils.getInstance("user_info").put("isLogin", true);
                            // For ALI logins this nickname is the Alipay user id passed in as
                            // nickName, not a display name.
                            SPUtils.getInstance("user_info").put("nickName", nickName);//用户的昵称
                            SPUtils.getInstance("user_info").put("loginPlatform", logintype);
                            // The "openId" key receives the server's user id from the response
                            // data, not the provider openId that was sent; the provider id is kept
                            // under "userId".
                            SPUtils.getInstance("user_info").put("openId", loginBean.getData().getUserId());

                            // The account helper is notified only when PayConfig reports support
                            // for this context; otherwise the EventBus post below is the only
                            // notification.
                            if (PayConfig.Companion.isSupported(context)) {
                                LoginCallbackHelper.AccountHelper.onLoginSuccess(context);
                            }

                            // The event is the plain login-type string, for example "QQ" or "WB",
                            // so subscribers receive a String rather than a dedicated event
                            // object.
                            EventBus.getDefault().post(logintype);//通知页面刷新

                        } else {
                            // A failed login clears the session keys. nickName, loginPlatform,
                            // overdue and isSync keep their previous values.
                            SPUtils.getInstance("user_info").put("timeExpire", "");
                            SPUtils.getInstance("user_info").put("isR", false);
                            SPUtils.getInstance("user_info").put("accessToken", "");
                            SPUtils.getInstance("user_info").put("userId", "");
                            SPUtils.getInstance("user_info").put("isLogin", false);
                            SPUtils.getInstance("user_info").put("openId", "");
                        }

                        // Server messages that mention "token" or "Token" are not shown. All other
                        // messages are shown for both success and failure.
                        if (!loginBean.getMsg().contains("token") && !loginBean.getMsg().contains("Token")) {
                            ToastUtils.showShort(loginBean.getMsg());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parsing error closes the shared dialog and lowers
                        // loggingIn, so a new login attempt is accepted afterwards.
                        Log.i("http", "onError:" + e);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        loggingIn = false;
                        ToastUtils.showShort(context.getResources().getString(R.string.toast9));
                    }

                    @Override
                    public void onComplete() {
                        Log.i("http", "onComplete");
                        // onComplete follows onNext, which already lowered the flag; clearing it
                        // here keeps the flag down even if no item arrived.
                        loggingIn = false;
                    }
                });
        // Raised only after the request has been subscribed. The early returns above therefore
        // never leave the flag stuck at true.
        loggingIn = true;
    }


    /**
     * 登录支付宝账号
     * 1  拿到授权
     * 2  拿到回调
     */
    public void loginAlipay(final Context context) {
        boolean rsa2 = PayConfig.Companion.getProductId().length() > 0;
        // The third argument is passed through as the string "1" and is not computed here.
        final Map<String, String> contentParam = AlipaySignUtils.buildAuthInfoMap(alipayAppId, PayConfig.Companion.getOrderNo(), "1", rsa2);
        // The signed string is the encoded parameters, then "&", then the sign. rsa2 is true when a
        // product id is configured, and it is passed to both the map builder and the signer so the
        // two agree.
        String content = AlipaySignUtils.buildParams(contentParam) + "&" + AlipaySignUtils.getSign(contentParam, PayConfig.Companion.getProductId(), rsa2);
        //开始授权
        final Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // authV2 needs an Activity, so loginAlipay's context must be one or this cast
                // throws on the worker thread.
                AuthTask alipay = new AuthTask((Activity) context);
                // authV2 blocks until the user finishes in Alipay, which is why it runs on a
                // separate thread rather than the caller's.
                Map<String, String> result = alipay.authV2(content, true);
                Message msg = new Message();
                // The handler below acts only on what == 1002 and ignores any other code.
                msg.what = 1002;
                msg.obj = result;
                // AuthResultHandler is bound to the main Looper, so handleMessage, and the
                // loginToServer call it makes, run on the main thread, and this worker thread
                // ends here.
                AuthResultHandler handler = new AuthResultHandler(context);
                handler.sendMessage(msg);
            }
        };
        // 在子线程中发起授权
        Thread authThread = new Thread(authRunnable);
        // The thread is not kept or interrupted. It ends once the result message has been posted.
        authThread.start();
    }

    /**
     * 支付宝授权回调handler
     */
    public class AuthResultHandler extends Handler{
        /**
         * Holds the context weakly, so a message waiting in the main queue does not by itself keep
         * the Activity alive.
         */
        private WeakReference<Context> contextRef;

        private AuthResultHandler(Context context) {
            super(Looper.getMainLooper());
            contextRef = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    // The raw result map from authV2 is parsed into status, result code, user id
                    // and openId.
                    AlipayAuthResult result = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    final String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.getResultCode(), "200")) {
                        // Either identifier is enough. The user id travels as nickName and the
                        // openId as openId, and loginToServer later picks whichever is non-empty
                        // for userId.
                        if (!TextUtils.isEmpty(result.getUserId()) || !TextUtils.isEmpty(result.getAlipayOpenId())) {
                            loginToServer(contextRef.get(), result.getUserId(), result.getAlipayOpenId(), "ALI");
                        } else {
                            ToastUtils.showShort("请求发生错误！");
                        }
                        Log.i("wx1", "授权成功   id:" + result.getAlipayOpenId() + "\t\tuseid:" + result.getUserId());
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showShort("支付宝授权失败！");
                        Log.i("wx1", "授权失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 登录QQ账号
     */
    private void loginQq(final Context context) {
        // An empty configured id stops the QQ flow before any SDK object is created.
        if (TextUtils.isEmpty(PayConfig.Companion.getCallbackUrl())) {
            ToastUtils.showShort("缺少必要参数 appId");
            return;
        } else {
            if (tencentApi == null)
                tencentApi = Tencent.createInstance(PayConfig.Companion.getCallbackUrl(), context);
        }

        // Both listeners are reassigned on every call. The login listener reads the
        // tencentUserInfoListener field only when it fires, so it uses the user-info listener
        // assigned further down in this method.
        tencentLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A null response ends the flow silently, and so does a parsed bean missing any of
                // the three fields checked below.
                if (response == null) return;
                // The SDK response object is turned back into text with toString() and parsed by
                // Gson into the login bean.
                QQLoginBean qqLoginBean = new Gson().fromJson(response.toString(), QQLoginBean.class);
                if (qqLoginBean == null) {
                    ToastUtils.showShort("QQ登录失败！");
                    return;
                }
                String accessToken = qqLoginBean.getAccess_token();
                String expiresIn = qqLoginBean.getExpires_in();
                String openId = qqLoginBean.getOpenid();
                // All three values must be non-empty. If any is missing, nothing is stored and no
                // toast is shown.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                    // Storing the token and openId on tencentApi is what lets getQQToken() and
                    // getOpenId() supply them to the user-info request and to loginToServer.
                    tencentApi.setAccessToken(accessToken, expiresIn);
                    tencentApi.setOpenId(openId);
                    //加载用户信息
                    qqUserInfo = new QqUserInfoRequest(context, tencentApi.getQQToken());
                    qqUserInfo.requestUserInfo(tencentUserInfoListener);
                    // This success toast appears as soon as the user-info request starts, before
                    // that request answers.
                    ToastUtils.showShort("QQ登录授权成功！");
                }

            }

            @Override
            public void onCancel() {
                ToastUtils.showShort("QQ登录授权取消！");

            }

            @Override
            public void onError(UiError error) {
                ToastUtils.showShort("QQ登录授权发生错误！");

            }
        };

        /**
         * qq用户信息回调
         */
        tencentUserInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (response == null) return;
                // Only the nickname is read from the user-info response; a missing nickname is
                // still passed on to loginToServer.
                QQLoginInfoBean qqLoginInfoBean = new Gson().fromJson(response.toString(), QQLoginInfoBean.class);
                if (qqLoginInfoBean != null) {
                    String nickName = qqLoginInfoBean.getNickname();//qq呢称
                    // The openId comes from tencentApi.getOpenId(), not from the user-info response;
                    // only the nickname is taken from that response.
                    loginToServer(context, nickName, tencentApi.getOpenId(), "QQ");
                    // This toast is shown right after loginToServer is called. That call may
                    // return early, for example offline or while another login runs.
                    ToastUtils.showShort("QQ登录获取用户信息成功！");
                } else {
                    ToastUtils.showShort("获取用户信息失败！");
                }

            }

            @Override
            public void onCancel() {
                ToastUtils.showShort("取消获取用户信息！");
            }

            @Override
            public void onError(UiError error) {
                ToastUtils.showShort("获取用户信息发生错误！");
            }
        };
        // When tencentApi.isSessionValid() returns true, the authorization step is skipped and user
        // info is requested directly with tencentApi.getQQToken().
        if (!tencentApi.isSessionValid()) {
            // Starts interactive authorization with the get_user_info scope. The context must be
            // an Activity for this cast.
            tencentApi.login((Activity) context, "get_user_info", tencentLoginListener);
        } else {
            //加载用户信息
            qqUserInfo = new QqUserInfoRequest(context, tencentApi.getQQToken());
            qqUserInfo.requestUserInfo(tencentUserInfoListener);
        }
    }

    //=============================================微博==============
    private void loginWeibo(final Context context) {
        // A fresh AuthInfo is built from PayConfig values and the SDK is installed again on every
        // call, so config changes apply to the next Weibo login.
        weiboAuthInfo = new AuthInfo(context, PayConfig.Companion.getReturnUrl(), PayConfig.Companion.getWeiboRedirectUri(), PayConfig.Companion.getSelectedSku());
        WbSdk.install(context, weiboAuthInfo);
        // The SSO handler is bound to the calling Activity, so this method requires an Activity
        // context.
        ssoHandler = new SsoHandler((Activity) context);
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                weiboToken = token;
                // An invalid session ends the flow with no toast and no server login.
                if (weiboToken.isSessionValid()) {
                    // A valid token is persisted with the SDK's AccessTokenKeeper before the user
                    // info is fetched.
                    AccessTokenKeeper.writeAccessToken(context, weiboToken);
                    String uid = weiboToken.getUid();
                    Log.i("http", "uid:" + uid);
                    // An empty uid also ends the flow silently, because the user-info request
                    // needs it.
                    if (!TextUtils.isEmpty(uid)) {
                        fetchWeiboUserInfo(context, weiboToken.getToken(), weiboToken.getUid());
                    }
                }

            }

            @Override
            public void cancel() {
                ToastUtils.showShort("微博授权登录取消！");
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                Log.i("http", errorMessage + "");
                ToastUtils.showShort("微博授权登录失败！");
            }
        });
    }

    /**
     * 拉取微博用户信息
     */
    private void fetchWeiboUserInfo(final Context context, String accessToken, String uid) {
        // The offline check happens before the progress dialog opens, so no dialog is left open on
        // this early return.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(context.getResources().getString(R.string.toast6));
            return;
        }

        // Unlike the server login, this request goes to ApiSigner.weiboUrl and passes the access
        // token and uid as request parameters.
        RetrofitClient.getInstance()
                .createService(LoginApi.class, ApiSigner.weiboUrl)
                .getWeiboUserInfo(accessToken, uid)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<WbLoginInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Log.i("http", "onSubscribe");
                        // onNext below leaves this dialog open. loginToServer then finds it
                        // non-null, keeps it, and dismisses it when the server login ends. When
                        // no server login starts, onNext closes it itself.
                        progressDialog = ProgressDialog.show(context, context.getString(R.string.hint), context.getString(R.string.dialog1), false);
                    }

                    @Override
                    public void onNext(WbLoginInfoBean wbLoginInfoBean) {
                        Log.i("http", "onNext");
                        // idstr becomes the openId and name becomes the nickname, and the platform
                        // is tagged "WB" for loginToServer and the stored loginPlatform.
                        String oid = wbLoginInfoBean.getIdstr();//用户唯一标识
                        String screen_name = wbLoginInfoBean.getName();//用户昵称
                        if (!TextUtils.isEmpty(oid)) {
                            loginToServer(context, screen_name, oid, "WB");
                        }
                        // With no server login running (an empty idstr, or loginToServer stopped
                        // offline), nothing else closes the dialog.
                        if (!loggingIn && progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("http", "onError:" + e);
                        // A failed user-info call closes the dialog that onSubscribe opened;
                        // loggingIn is untouched because no server login started.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        ToastUtils.showShort(context.getResources().getString(R.string.toast9));
                    }

                    @Override
                    public void onComplete() {
                        Log.i("http", "onComplete");
                    }
                });
    }


    //*****************************************************************
    private static volatile LoginManager instance = null;

    private LoginManager() {
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断微信客户端是否安装
     */
    private boolean isWeChatInstalled() {
        // Compares the client's reported support-API level with a fixed threshold; a lower level
        // is treated the same as no client.
        return wxApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * 检查vip状态
     */
    public void checkVipStatus(Context context) {
        //先判断是否过期
        String timeExpire = SPUtils.getInstance("user_info").getString("timeExpire");
        // With a known expiry, the overdue flag decides whether the expired dialog is shown. The
        // default false means the dialog shows when the flag was never stored.
        if (!TextUtils.isEmpty(timeExpire)) {
            if (!SPUtils.getInstance("user_info").getBoolean("overdue", false)) {
                LoginManager.getInstance().showVipOverdueDialog(context);
            }
        } else {
            // Without an expiry, a stored maybeVip true shows the user-change dialog, which clears
            // that flag before it appears.
            if (SPUtils.getInstance("user_info").getBoolean("maybeVip", false)) {
                LoginManager.getInstance().showUserChangeDialog(context);
            }
        }
    }


    /**
     * Static and shared by showLoginDialog and showRecentLoginDialog. It holds whichever dialog
     * was built last, so dismissLoginDialog and the button handlers only reach that one.
     */
    private static AlertDialog loginDialog;

    /*----------------------------------------------------------------------
            【vip已过期弹框】
            情景：已经登陆，但是到期
            操作：[了解]确定按钮dismiss  [开通]去购买页面
            -----------------------------------------------------------------------*/
    public void showVipOverdueDialog(final Context context) {
        // Defaults to true, so the dialog appears until the user ticks the checkbox. A later
        // successful login with isR true turns it back on.
        if (SPUtils.getInstance("user_info").getBoolean("showVipOverdueAgain", true)) {

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_overdue, null);
            TextView tv_vipoverduemsg = view.findViewById(R.id.tv_vipoverduemsg);
            String timeExpire = SPUtils.getInstance("user_info").getString("timeExpire");
            if (!TextUtils.isEmpty(timeExpire)) {
                // Only the first 10 characters are shown. For example, a 19-character "date time"
                // value keeps just its date part, and values of 10 characters or fewer keep the
                // layout's default text.
                if (timeExpire.length() > 10) {
                    tv_vipoverduemsg.setText("您的VIP权益在" + timeExpire.substring(0, 10) + "已失效，为了不影响您的使用，请尽快续订！");
                }
            }

            final CheckBox box = view.findViewById(R.id.cb_ok);
            TextView tv_vipoverdueknow = view.findViewById(R.id.tv_vipoverdueknow);
            TextView tv_vipoverduego = view.findViewById(R.id.tv_vipoverduego);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);//必须点击按钮才能关闭
            // The dialog is shown before its window is adjusted and its content set. AlertDialog
            // installs its own layout when first shown, so setContentView below replaces it only
            // when called afterwards.
            dialog.show();

            tv_vipoverduego.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAspect.onClick(v);
                    //不再提示
                    SPUtils.getInstance("user_info").put("showVipOverdueAgain", !box.isChecked());
                    dialog.dismiss();
                    // Dismisses first, then opens the purchase screen class configured in
                    // PayConfig.
                    ActivityUtils.startActivity(new Intent(context, PayConfig.Companion.getPayClass()));
                }
            });
            tv_vipoverdueknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAspect.onClick(v);
                    //不再提示
                    SPUtils.getInstance("user_info").put("showVipOverdueAgain", !box.isChecked());
                    dialog.dismiss();
                }
            });

            // The dialog is the screen width minus 120dp in pixels. For example, a 1080px screen
            // at density 3 gives 1080 - 360 = 720px.
            int width = ScreenUtils.getScreenWidth();
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = width - SizeUtils.dp2px(120.0F);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().setContentView(view);


        }
    }

    /*----------------------------------------------------------------------
        【登录弹框】
        操作：点击登陆框跳转登陆页面   点击最近登录方式直接登陆
        -----------------------------------------------------------------------*/
    public void showLoginDialog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_login_layer, null);
        final LinearLayout ll_acclogin = view.findViewById(R.id.ll_acclogin);
        final TextView tv_login_wechat = view.findViewById(R.id.tv_login_wechat);
        final TextView tv_login_change = view.findViewById(R.id.tv_login_change);
        ImageView iv_loginclose = view.findViewById(R.id.iv_loginclose);
        final TextView tv_wxlogin = view.findViewById(R.id.tv_wxlogin);
        final TextView tv_alilogin = view.findViewById(R.id.tv_alilogin);
        final TextView tv_wblogin = view.findViewById(R.id.tv_wblogin);
        final TextView tv_qqlogin = view.findViewById(R.id.tv_qqlogin);
        final TextView tv_phonelogin = view.findViewById(R.id.tv_phonelogin);
        final LinearLayout ll_1 = view.findViewById(R.id.rl_login1);
        final LinearLayout ll_2 = view.findViewById(R.id.rl_login2);
        final LinearLayout ll_3 = view.findViewById(R.id.rl_login3);
        final LinearLayout ll_4 = view.findViewById(R.id.rl_login4);
        final LinearLayout ll_5 = view.findViewById(R.id.rl_login5);

        // The last platform saved by a successful loginToServer decides the layout. An empty value
        // shows the full chooser; a known code shows a single "continue with" row.
        final String lastLoginType = SPUtils.getInstance("user_info").getString("loginPlatform", "");
        // Flags 0 to 3 toggle rows ll_1 to ll_4, which the click handlers below tie to WeChat, QQ,
        // Weibo and Alipay. The array must have at least four entries.
        if (PayConfig.Companion.getPlanFlags()[0]) {
            ll_1.setVisibility(View.VISIBLE);
        } else {
            ll_1.setVisibility(View.GONE);
        }
        if (PayConfig.Companion.getPlanFlags()[1]) {
            ll_2.setVisibility(View.VISIBLE);
        } else {
            ll_2.setVisibility(View.GONE);
        }
        if (PayConfig.Companion.getPlanFlags()[2]) {
            ll_3.setVisibility(View.VISIBLE);
        } else {
            ll_3.setVisibility(View.GONE);
        }
        if (PayConfig.Companion.getPlanFlags()[3]) {
            ll_4.setVisibility(View.VISIBLE);
        } else {
            ll_4.setVisibility(View.GONE);
        }
        // The phone-login row is hidden in the full chooser and appears only when the last login
        // type was "ZH".
        ll_5.setVisibility(View.GONE);
        if (TextUtils.isEmpty(lastLoginType)) {
            ll_acclogin.setVisibility(View.VISIBLE);
            tv_login_wechat.setVisibility(View.GONE);
            tv_login_change.setVisibility(View.INVISIBLE);
        } else {
            ll_acclogin.setVisibility(View.GONE);
            tv_login_wechat.setVisibility(View.VISIBLE);
            tv_login_change.setVisibility(View.VISIBLE);

            // Each known type shows only its own row and highlights part of its label. The span
            // covers character indexes 6 and 7 here, so the string resource must be at least 8
            // characters long or setSpan throws.
            if ("WX".equals(lastLoginType)) {
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                String loginText = context.getResources().getString(R.string.login_recent_wechat);
                SpannableString spannableString = new SpannableString(loginText);
                // Index range 6 to 8 is exclusive at the end, so exactly two characters turn red.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_wxlogin.setText(spannableString);
                tv_login_wechat.setText(context.getResources().getString(R.string.login_wechat));
            } else if ("WB".equals(lastLoginType)) {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.VISIBLE);
                ll_4.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                String loginText = context.getResources().getString(R.string.login_recent_weibao);
                SpannableString spannableString = new SpannableString(loginText);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_login_wechat.setText(context.getResources().getString(R.string.login_wb));
                tv_wblogin.setText(spannableString);
            } else if ("QQ".equals(lastLoginType)) {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);
                ll_3.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                String loginText = context.getResources().getString(R.string.login_recent_qq);
                SpannableString spannableString = new SpannableString(loginText);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_qqlogin.setText(spannableString);
                tv_login_wechat.setText(context.getResources().getString(R.string.login_qq));
            } else if ("ALI".equals(lastLoginType)) {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                ll_4.setVisibility(View.VISIBLE);
                ll_5.setVisibility(View.GONE);
                String loginText = context.getResources().getString(R.string.login_recent_alipay);
                SpannableString spannableString = new SpannableString(loginText);
                // The Alipay and phone labels highlight three characters, indexes 6 to 8, so these
                // resources need at least 9 characters.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_login_wechat.setText(context.getResources().getString(R.string.login_alipay));
                tv_alilogin.setText(spannableString);
            } else if ("ZH".equals(lastLoginType)) {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_5.setVisibility(View.VISIBLE);
                String loginText = context.getResources().getString(R.string.login_recent_phone);
                SpannableString spannableString = new SpannableString(loginText);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_phonelogin.setText(spannableString);
                tv_login_wechat.setText(context.getResources().getString(R.string.login_phone));

            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
        builder.setView(view);
        // Overwrites the static reference; a dialog built earlier and still showing can no longer
        // be closed through dismissLoginDialog.
        loginDialog = builder.create();
        loginDialog.show();
        // Cancelable is turned off after show(). Until then the dialog uses the builder default.
        loginDialog.setCancelable(false);//必须点击按钮才能关闭

        ll_acclogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // Opens the configured login screen and closes the dialog; the dialog is only
                // dismissed, and the static reference still points to it.
                ActivityUtils.startActivity(((Activity) context), PayConfig.Companion.getLoginClass());
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        // Re-dispatches on the captured last login type. An unrecognised non-empty type starts
        // nothing and only closes the dialog.
        tv_login_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                if ("WX".equals(lastLoginType)) {
                    loginWeChat(context);
                } else if ("WB".equals(lastLoginType)) {
                    loginWeibo(context);
                } else if ("QQ".equals(lastLoginType)) {
                    loginQq(context);
                } else if ("ALI".equals(lastLoginType)) {
                    loginAlipay(context);
                } else if ("ZH".equals(lastLoginType)) {
                    ActivityUtils.startActivity(((Activity) context), PayConfig.Companion.getLoginClass());
                }
                // The dialog closes right after the provider call returns. The SDK callbacks and
                // loginToServer continue without it.
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        // Switches back to the full chooser. It reapplies the plan flags, hides the phone row, and
        // replaces the highlighted labels with plain provider names.
        tv_login_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                ll_acclogin.setVisibility(View.VISIBLE);
                tv_login_wechat.setVisibility(View.GONE);
                tv_login_change.setVisibility(View.INVISIBLE);
                if (PayConfig.Companion.getPlanFlags()[0]) {
                    ll_1.setVisibility(View.VISIBLE);
                } else {
                    ll_1.setVisibility(View.GONE);
                }
                if (PayConfig.Companion.getPlanFlags()[1]) {
                    ll_2.setVisibility(View.VISIBLE);
                } else {
                    ll_2.setVisibility(View.GONE);
                }
                if (PayConfig.Companion.getPlanFlags()[2]) {
                    ll_3.setVisibility(View.VISIBLE);
                } else {
                    ll_3.setVisibility(View.GONE);
                }
                if (PayConfig.Companion.getPlanFlags()[3]) {
                    ll_4.setVisibility(View.VISIBLE);
                } else {
                    ll_4.setVisibility(View.GONE);
                }
                ll_5.setVisibility(View.GONE);

                tv_wxlogin.setText("微信");
                tv_wblogin.setText("微博");
                tv_qqlogin.setText("QQ");
                tv_alilogin.setText("支付宝");
                tv_phonelogin.setText("手机号");
            }
        });
        // The close icon goes through dismissLoginDialog, so it closes whatever the static
        // loginDialog currently holds.
        iv_loginclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                dismissLoginDialog();
            }
        });
        // Row 1 starts WeChat authorization, then closes the dialog.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                loginWeChat(context);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        // Row 4 starts Alipay authorization on its worker thread, then closes the dialog.
        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                loginAlipay(context);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        // Row 2 starts QQ login, which may skip authorization when the SDK session is still valid.
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                loginQq(context);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        // Row 3 starts Weibo SSO authorization, then closes the dialog.
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                loginWeibo(context);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        // Row 5 opens the configured login screen instead of a third-party SDK.
        ll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                //登陆页面
                ActivityUtils.startActivity(((Activity) context), PayConfig.Companion.getLoginClass());
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
    }

    /*----------------------------------------------------------------------
        【检查到用户更换弹框】
        操作：[了解]关闭  [去登录]登录弹框
        弹框前把maybeVip对应的值改为false
        -----------------------------------------------------------------------*/
    public void showUserChangeDialog(final Context context) {
        // Cleared before the dialog is built, so checkVipStatus shows this dialog at most once
        // each time maybeVip is set to true.
        SPUtils.getInstance("user_info").put("maybeVip", false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_change, null);
        TextView tv_changerusermsg = view.findViewById(R.id.tv_changerusermsg);
        final CheckBox box = view.findViewById(R.id.cb_ok);
        TextView tv_changeruserknow = view.findViewById(R.id.tv_changeruserknow);
        TextView tv_changerusergo = view.findViewById(R.id.tv_changerusergo);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);//必须点击按钮才能关闭
        // As in showVipOverdueDialog, the dialog is shown first and its content view is set
        // afterwards, which replaces the AlertDialog's own layout.
        dialog.show();

        tv_changeruserknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                dialog.dismiss();

            }
        });
        // Closes this dialog and opens the full login dialog. The login dialog reads loginPlatform
        // from preferences to choose its layout.
        tv_changerusergo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                dialog.dismiss();
                //打开登录弹框
                showLoginDialog(context);
            }
        });
        // Same sizing as the VIP dialog: screen width minus 120dp, wrapped height, centred.
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = width - SizeUtils.dp2px(120.0F);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setContentView(view);
    }


    /*----------------------------------------------------------------------
        【最近登录弹框】
        操作：点击登陆框跳转登陆页面   点击最近登录方式直接登陆
        -----------------------------------------------------------------------*/
    public void showRecentLoginDialog(final Context context, final String lastLoginType) {
        // Same layout and handlers as showLoginDialog, except that the last login type comes from
        // the caller and no red span is applied. An unrecognised type leaves every row at its
        // layout default visibility.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_login_layer, null);
        final LinearLayout ll_acclogin = view.findViewById(R.id.ll_acclogin);
        final TextView tv_login_wechat = view.findViewById(R.id.tv_login_wechat);
        final TextView tv_login_change = view.findViewById(R.id.tv_login_change);
        ImageView iv_loginclose = view.findViewById(R.id.iv_loginclose);
        final TextView tv_wxlogin = view.findViewById(R.id.tv_wxlogin);
        final TextView tv_alilogin = view.findViewById(R.id.tv_alilogin);
        final TextView tv_wblogin = view.findViewById(R.id.tv_wblogin);
        final TextView tv_qqlogin = view.findViewById(R.id.tv_qqlogin);
        final TextView tv_phonelogin = view.findViewById(R.id.tv_phonelogin);
        final LinearLayout ll_1 = view.findViewById(R.id.rl_login1);
        final LinearLayout ll_2 = view.findViewById(R.id.rl_login2);
        final LinearLayout ll_3 = view.findViewById(R.id.rl_login3);
        final LinearLayout ll_4 = view.findViewById(R.id.rl_login4);
        final LinearLayout ll_5 = view.findViewById(R.id.rl_login5);

        // The account-login entry is always hidden at first here, even when lastLoginType is
        // empty, unlike showLoginDialog.
        ll_acclogin.setVisibility(View.GONE);
        tv_login_wechat.setVisibility(View.VISIBLE);
        tv_login_change.setVisibility(View.VISIBLE);
        if ("WX".equals(lastLoginType)) {
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
            ll_4.setVisibility(View.GONE);
            ll_5.setVisibility(View.GONE);
            tv_login_wechat.setText(context.getResources().getString(R.string.login_wechat));
        } else if ("WB".equals(lastLoginType)) {
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.VISIBLE);
            ll_4.setVisibility(View.GONE);
            ll_5.setVisibility(View.GONE);
            tv_login_wechat.setText(context.getResources().getString(R.string.login_wb));
        } else if ("QQ".equals(lastLoginType)) {
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.GONE);
            ll_4.setVisibility(View.GONE);
            ll_5.setVisibility(View.GONE);
            tv_login_wechat.setText(context.getResources().getString(R.string.login_qq));
        } else if ("ALI".equals(lastLoginType)) {
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
            ll_4.setVisibility(View.VISIBLE);
            ll_5.setVisibility(View.GONE);
            tv_login_wechat.setText(context.getResources().getString(R.string.login_alipay));
        } else if ("ZH".equals(lastLoginType)) {
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
            ll_4.setVisibility(View.GONE);
            ll_5.setVisibility(View.VISIBLE);
            tv_login_wechat.setText(context.getResources().getString(R.string.login_phone));
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
        builder.setView(view);
        // Also replaces the static loginDialog, so this dialog and showLoginDialog's cannot both
        // be dismissed through dismissLoginDialog.
        loginDialog = builder.create();
        loginDialog.show();
        loginDialog.setCancelable(false);//必须点击按钮才能关闭

        ll_acclogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                ActivityUtils.startActivity(((Activity) context), PayConfig.Companion.getLoginClass());
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        // Dispatches on the caller-supplied type with the same mapping as showLoginDialog; "ZH"
        // opens the login screen.
        tv_login_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                if ("WX".equals(lastLoginType)) {
                    loginWeChat(context);
                } else if ("WB".equals(lastLoginType)) {
                    loginWeibo(context);
                } else if ("QQ".equals(lastLoginType)) {
                    loginQq(context);
                } else if ("ALI".equals(lastLoginType)) {
                    loginAlipay(context);
                } else if ("ZH".equals(lastLoginType)) {
                    ActivityUtils.startActivity(((Activity) context), PayConfig.Companion.getLoginClass());
                }
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        // Restores the full chooser, including the rows for platforms enabled in the plan flags,
        // and resets the row labels to plain names.
        tv_login_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                ll_acclogin.setVisibility(View.VISIBLE);
                tv_login_wechat.setVisibility(View.GONE);
                tv_login_change.setVisibility(View.INVISIBLE);
                if (PayConfig.Companion.getPlanFlags()[0]) {
                    ll_1.setVisibility(View.VISIBLE);
                } else {
                    ll_1.setVisibility(View.GONE);
                }
                if (PayConfig.Companion.getPlanFlags()[1]) {
                    ll_2.setVisibility(View.VISIBLE);
                } else {
                    ll_2.setVisibility(View.GONE);
                }
                if (PayConfig.Companion.getPlanFlags()[2]) {
                    ll_3.setVisibility(View.VISIBLE);
                } else {
                    ll_3.setVisibility(View.GONE);
                }
                if (PayConfig.Companion.getPlanFlags()[3]) {
                    ll_4.setVisibility(View.VISIBLE);
                } else {
                    ll_4.setVisibility(View.GONE);
                }
                ll_5.setVisibility(View.GONE);

                tv_wxlogin.setText("微信");
                tv_wblogin.setText("微博");
                tv_qqlogin.setText("QQ");
                tv_alilogin.setText("支付宝");
                tv_phonelogin.setText("手机号");
            }
        });
        iv_loginclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                dismissLoginDialog();
            }
        });
        // The row handlers match showLoginDialog: rows 1 to 4 start WeChat, Alipay, QQ and Weibo,
        // and row 5 opens the login screen.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                loginWeChat(context);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                loginAlipay(context);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                loginQq(context);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                loginWeibo(context);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        ll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                //登陆页面
                ActivityUtils.startActivity(((Activity) context), PayConfig.Companion.getLoginClass());
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });

    }

    /**
     * 关闭登陆 dialog
     */
    public void dismissLoginDialog() {
        // Dismisses only the dialog currently held in the static field. The reference is kept, so
        // later calls dismiss the same dialog again.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

}
