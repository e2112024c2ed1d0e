/*
 * Keeps the signed-in account state in the "user_info" SharedPreferences store in step with the
 * server, and adds small helpers for login screens. syncUserInfo and logout build the same
 * request: a nonce and timestamp are signed through ApiSigner, then packed with the stored access
 * token, the package name and a JSON "head" read from the default preferences store, and posted as
 * a JSON body. An empty token shows the login dialog instead of sending anything. Responses pass
 * through RxSchedulers.ioToMainTransformer, rewrite the stored keys and report through the
 * optional LoginCallback, while the other helpers read or reset the isLogin and isR flags.
 */
package com.cysano.login.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cysano.login.bean.LogOutBean;
import com.cysano.login.bean.LoginBean;

import app.api.ApiService;
import app.login.DrawableIds;
import app.api.StringIds;
import lib.track.core.aop.ClickAspect;
import app.login.LoginManager;
import app.login.PayConfig;
import app.login.account.helper.LoginCallbackHelper;
import app.network.ApiSigner;
import app.network.RetrofitClient;
import app.network.RxSchedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUtils {
    /**
     * Sign type sent as "signType" whenever syncUserInfo is called from requireLoginOrPrompt or
     * from logout's retry; it is a public mutable static, so changing it affects every later such
     * call.
     */
    public static int defaultSignType = 100;

    /**
     * Switches the field between plain and masked text to match isChecked, swapping the icon to
     * the matching drawable.
     */
    public static void togglePasswordVisibility(Activity activity, EditText editText, ImageView imageView, boolean isChecked) {
        if (isChecked) {
            imageView.setImageDrawable(activity.getResources().getDrawable(DrawableIds.password_visible));
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The cursor is placed after the last character, e.g. at position 3 for "abc", so
            // typing continues at the end.
            editText.setSelection(editText.getText().toString().length());
            return;
        }
        imageView.setImageDrawable(activity.getResources().getDrawable(DrawableIds.password_invisible));
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Resets the account keys written at login to empty or false, leaving other keys in
     * "user_info" (such as isSync and showVipOverdueAgain) in place; logout's success path clears
     * the whole store instead.
     */
    public static void clearUserInfo() {
        SPUtils.getInstance("user_info").put("timeExpire", "");
        SPUtils.getInstance("user_info").put("isR", false);
        SPUtils.getInstance("user_info").put("overdue", false);
        SPUtils.getInstance("user_info").put("accessToken", "");
        SPUtils.getInstance("user_info").put("userId", "");
        SPUtils.getInstance("user_info").put("isLogin", false);
        SPUtils.getInstance("user_info").put("openId", "");
        SPUtils.getInstance("user_info").put("mobile", "");
        SPUtils.getInstance("user_info").put("password", "");
    }

    /**
     * Shows the clear icon only while the field has focus and hides it with GONE so it takes no
     * layout space; this listener replaces any focus listener already set on the field.
     */
    public static void bindClearIcon(EditText editText, final ImageView imageView) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The focus change is reported to the tracker before the icon is updated.
                ClickAspect.trackFocusChange(view, hasFocus);
                if (hasFocus) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True when the stored isR flag is set or PayConfig reports support for this context; a
     * missing isR key counts as false.
     */
    public static boolean hasValidAccess(Context context) {
        return SPUtils.getInstance("user_info").getBoolean("isR", false) || PayConfig.INSTANCE.isSupported(context);
    }

    /**
     * For a logged-in user, refreshes the stored account from the server with no callback and the
     * default sign type; otherwise shows the login-required dialog leading to
     * PayConfig.loginClass, but only when PayConfig reports support, so otherwise nothing is
     * shown.
     */
    public static void requireLoginOrPrompt(Activity activity) {
        if (isLoggedIn()) {
            syncUserInfo(activity,null,defaultSignType);
            return;
        }
        if (PayConfig.INSTANCE.isSupported(activity)) {
            LoginCallbackHelper.AccountHelper.showLoginRequiredDialog(activity, activity.getString(StringIds.dialog6_title), activity.getString(StringIds.dialog6), activity.getString(StringIds.login_go0), PayConfig.loginClass);
        }
    }

    /**
     * Reads only the local isLogin flag, written true by a successful syncUserInfo and false by
     * clearUserInfo; no server check is made.
     */
    public static boolean isLoggedIn() {
        return SPUtils.getInstance("user_info").getBoolean("isLogin", false);
    }

    /**
     * 更新本地用户信息
     */
    public static void syncUserInfo(final Context context, final LoginCallback callback,long signType) {
        // The same nonce and timestamp are both signed and sent, so the signature covers exactly
        // the values in the body; only these two go into the signed map.
        final String nonce = ApiSigner.nonce();
        final String timestamp = String.valueOf(ApiSigner.timestamp());
        final String accessToken = SPUtils.getInstance("user_info").getString("accessToken", "");
        final String packageName = AppUtils.getAppPackageName();

        // A TreeMap keeps keys sorted, so noncestr precedes timestamp whatever the insertion
        // order, giving the signer a stable key sequence.
        SortedMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("noncestr", nonce);
        treeMap.put("timestamp", timestamp);

        String sign = ApiSigner.sign(PayConfig.pendingOrder,treeMap);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("accessToken", accessToken);
        hashMap.put("packageName", packageName);
        hashMap.put("noncestr", nonce);
        hashMap.put("timestamp", timestamp);
        hashMap.put("sign", sign);
        hashMap.put("signType",String.valueOf(signType));

        JSONObject head = new JSONObject();
        try {
            // These values come from the default preferences store, not "user_info", and a missing
            // key becomes an empty string; the catch only logs, so a failed put leaves the head
            // with the keys added before it.
            head.put("versioncode", SPUtils.getInstance().getString("http_body_version", ""));
            head.put("packagename", SPUtils.getInstance().getString("http_body_package", ""));
            head.put("flavorName", SPUtils.getInstance().getString("http_body_flavor", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The head is nested as a JSON string inside the body, since the map holds only strings.
        hashMap.put("head", head.toString());

        // An empty token stops here before any network call: the login dialog is shown and the
        // callback receives no notification at all.
        if (TextUtils.isEmpty(accessToken)) {
            LoginManager.getInstance().showLoginDialog(context);
            return;
        }

        RetrofitClient.getInstance().createService(
                ApiService.class, ApiSigner.baseUrl)
                .tokenLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ApiSigner.toJson(hashMap)))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        Log.i("http", "onNext");
                        // On success the server's values replace the stored ones, including a
                        // possibly new access token, and isLogin becomes true; on failure nothing
                        // is stored and only a callback, if given, receives the message.
                        if (loginBean.isSucc()) {
                            String timeExpire = loginBean.getData().getTimeExpire();
                            boolean isR = loginBean.getData().isIsR();
                            // showVipOverdueAgain is only ever set true in this class, and is
                            // removed only by logout's full clear.
                            if (isR) {
                                SPUtils.getInstance("user_info").put("showVipOverdueAgain", true);
                            }
                            SPUtils.getInstance("user_info").put("isSync", loginBean.getData().isSync());
                            SPUtils.getInstance("user_info").put("timeExpire", timeExpire);
                            SPUtils.getInstance("user_info").put("isR", isR);
                            SPUtils.getInstance("user_info").put("accessToken", loginBean.getData().getAccessToken());
                            SPUtils.getInstance("user_info").put("userId", loginBean.getData().getUserId());
                            SPUtils.getInstance("user_info").put("isLogin", true);
                            // overdue is stored only when timeExpire is non-empty, so an empty
                            // expiry keeps the previous overdue value; with no callback and
                            // overdue false, showVipOverdueDialog runs.
                            if (!TextUtils.isEmpty(timeExpire)) {
                                boolean overdue = loginBean.getData().isOverdue();
                                SPUtils.getInstance("user_info").put("overdue", overdue);
                                if (!overdue && callback == null) {
                                    Log.e("SBI-->", "" + overdue);
                                    LoginManager.getInstance().showVipOverdueDialog(context);
                                }
                            }
                            // A callback hears onSuccess only when isR is true; a successful
                            // response with isR false sends it nothing.
                            if (callback != null && loginBean.getData().isIsR()) {
                                callback.onSuccess(loginBean.getMsg());
                            }
                        } else if (callback != null) {
                            callback.onFailure(loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("http", "onError:" + e);
                        // On a transport error the stored account is kept unless isTimeExpired
                        // reports the stored expiry as past today's date; then expiry and isR are
                        // dropped so hasValidAccess no longer grants access through isR, while
                        // isLogin and the token stay.
                        String value = SPUtils.getInstance("user_info").getString("timeExpire");
                        String currentDate = LoginCallbackHelper.AccountHelper.getCurrentDate();
                        if (LoginCallbackHelper.AccountHelper.isTimeExpired(value, currentDate)) {
                            SPUtils.getInstance("user_info").put("timeExpire", "");
                            SPUtils.getInstance("user_info").put("isR", false);
                        }
                        if (callback != null)
                            callback.onError();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("http", "onComplete");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Log.i("http", "onSubscribe");
                        // onPrepare fires when the subscription starts, before any result or error
                        // arrives.
                        if (callback != null)
                            callback.onPrepare();
                    }

                });
    }

    /**
     * Asks the server to cancel the account with the same signed request as syncUserInfo, minus
     * signType.
     */
    public static void logout(final Context context, final LoginCallback callback) {
        final String nonce = ApiSigner.nonce();
        final String timestamp = String.valueOf(ApiSigner.timestamp());
        final String accessToken = SPUtils.getInstance("user_info").getString("accessToken", "");
        final String packageName = AppUtils.getAppPackageName();

        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("noncestr", nonce);
        params.put("timestamp", timestamp);
        String sign = ApiSigner.sign(PayConfig.pendingOrder, params);

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("accessToken", accessToken);
        hashMap.put("packageName", packageName);
        hashMap.put("noncestr", nonce);
        hashMap.put("timestamp", timestamp);
        hashMap.put("sign", sign);
        JSONObject head = new JSONObject();
        try {
            head.put("versioncode", SPUtils.getInstance().getString("http_body_version", ""));
            head.put("packagename", SPUtils.getInstance().getString("http_body_package", ""));
            head.put("flavorName", SPUtils.getInstance().getString("http_body_flavor", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("head", head.toString());

        if (TextUtils.isEmpty(accessToken)) {
            LoginManager.getInstance().showLoginDialog(context);
            return;
        }
        RetrofitClient.getInstance().createService(
                ApiService.class, ApiSigner.baseUrl)
                .cancelAccount(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ApiSigner.toJson(hashMap)))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<LogOutBean>() {
                    @Override
                    public void onNext(LogOutBean logOutBean) {
                        if (logOutBean.isSucc()) {
                            // A successful cancel wipes every key in "user_info", not only those
                            // clearUserInfo resets, and reports the fixed text "succ".
                            SPUtils.getInstance("user_info").clear();
                            if (callback != null)
                                callback.onSuccess("succ");
                        } else {
                            // When the failure message equals this exact server text, a toast is
                            // shown and syncUserInfo refreshes the stored account with no
                            // callback; for any failure the callback gets neither onFailure nor
                            // onSuccess.
                            if ("通行证不存在!".equals(logOutBean.getMsg())) {
                                ToastUtils.showShort("网络错误，检查网络重试");
                                syncUserInfo(context, null, defaultSignType);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("http", "onError:" + e);
                        if (callback != null)
                            callback.onError();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("http", "onComplete");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Log.i("http", "onSubscribe");
                        if (callback != null)
                            callback.onPrepare();
                    }
                });
    }

    /**
     * Optional listener for the server calls: onPrepare at subscribe time, then onSuccess or
     * onFailure with the server message, or onError on a transport error; every method here that
     * takes one accepts null.
     */
    public interface LoginCallback {

        void onSuccess(String msg);

        void onFailure(String msg);

        void onPrepare();

        void onError();

    }

}
