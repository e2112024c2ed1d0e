/*
 * Runs a forgot-password screen: the user enters a mobile number, asks for an SMS code, then
 * submits that code, and a passing check opens ResetPswActivity. initView looks up the views and
 * wires the clicks, initData builds the resend countdown around the get-code label, and each
 * button leads to one of the two request methods. Both methods check input and connectivity
 * locally, then send a JSON body carrying a nonce, a timestamp, a sign value and a head object
 * built from SPUtils entries. Every subscription joins the shared requests container, which
 * onDestroy clears along with cancelling the timer.
 */
package com.cysano.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.PayConfig;
import app.api.ApiService;
import app.api.LayoutIds;
import app.api.StringIds;
import app.login.ViewIds;
import app.network.ApiSigner;
import app.network.RetrofitClient;
import app.network.RxSchedulers;
import lib.track.core.aop.ClickAspect;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cysano.login.bean.GetCodeBean;
import com.cysano.login.bean.SignCodeBean;
import com.cysano.login.utils.AccountUtils;
import com.example.fengqilin.videoconversion.util.CodeCountDownTimer;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPswActivity extends AppCompatActivity {

    ImageView ivBack;
    EditText etUser;
    EditText etCode;
    TextView tvGetCode;
    TextView tvFindPsw;
    ImageView ivClose;
    /**
     * Built in initData with 60000 and tvGetCode; it is started only from a code request's onNext
     * and cancelled in onDestroy.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Assigned in the verify request's onSubscribe and dismissed in its onNext or onError; the
     * null checks cover a callback that arrives without onSubscribe having set it.
     */
    private ProgressDialog verifyDialog;
    /**
     * Same lifecycle as verifyDialog, but for the code request.
     */
    private ProgressDialog getCodeDialog;
    /**
     * The code and verify requests in flight; disposed in onDestroy so their callbacks no longer
     * reach this screen.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * initView must run before initData, because initData hands tvGetCode, etUser and ivClose to
     * other helpers, and those fields stay null until initView looks them up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_find_psw);
        initView();
        initData();
    }

    /**
     * Cancelling the timer stops it from driving tvGetCode after the screen is gone, and clear
     * disposes every tracked request so its callbacks no longer run against this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        requests.clear();
    }

    private void initData() {
        countDownTimer = new CodeCountDownTimer(this,60000,tvGetCode);
        AccountUtils.bindClearIcon(etUser, ivClose);
        AccountUtils.bindClearIcon(etUser, ivClose);
    }

    /**
     * Each click listener first reports the view to ClickAspect and then does its own work, so the
     * tracking call happens even when the action later returns early.
     */
    private void initView() {
        ivBack = findViewById(ViewIds.iv_findpsw_back);
        etUser = findViewById(ViewIds.et_user);
        etCode = findViewById(ViewIds.et_code);
        tvGetCode = findViewById(ViewIds.tv_getcode);
        tvFindPsw = findViewById(ViewIds.tv_findpsw);
        ivClose = findViewById(ViewIds.iv_close);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                finish();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                // Clearing the mobile field leaves the code field untouched.
                etUser.setText("");
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                requestSmsCode();
            }
        });

        tvFindPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                verifySmsCode();
            }
        });
    }

    /**
     * Only the mobile field is checked here; the code field plays no part. The countdown starts
     * only from onNext, never from onError, so a failed request does not lock the get-code label.
     */
    public void requestSmsCode() {
        final String mobile = etUser.getText().toString().trim();
        final String packName = AppUtils.getAppPackageName();

        // Empty input, or input that RegexUtils.isMobileSimple rejects, falls through to the toast1
        // message.
        if (!TextUtils.isEmpty(mobile) && RegexUtils.isMobileSimple(mobile)) {
            // Connectivity is checked after the input, so an invalid number shows toast1 even
            // while offline, and the early return happens before any dialog is shown.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(getResources().getString(StringIds.toast6));
                return;
            }

            // Only noncestr and timestamp go into the signed map; mobile, packageName and smsType
            // travel beside the sign but are not passed to ApiSigner.sign. The TreeMap keeps its
            // keys sorted, so noncestr always precedes timestamp.
            String nonce = ApiSigner.nonce();
            String timestamp = String.valueOf(ApiSigner.timestamp());
            SortedMap<Object, Object> parameters = new TreeMap<>();
            parameters.put("noncestr", nonce);
            parameters.put("timestamp", timestamp);
            String sign = ApiSigner.sign(PayConfig.pendingOrder, parameters);

            // The same nonce and timestamp strings that were signed are sent, which keeps the body
            // consistent with the sign value.
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("packageName", packName);
            map.put("noncestr", nonce);
            map.put("timestamp", timestamp);
            map.put("sign", sign);
            map.put("smsType", "2");
            // Each SPUtils read falls back to an empty string, so absent keys still give a head
            // with all three fields; a JSONException is only logged, and the head is sent as far
            // as it got.
            JSONObject head = new JSONObject();
            try {
                head.put("versioncode", SPUtils.getInstance().getString("http_body_version", ""));
                head.put("packagename", SPUtils.getInstance().getString("http_body_package", ""));
                head.put("flavorName", SPUtils.getInstance().getString("http_body_flavor", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The head goes in as a JSON text string inside the map, not as a nested object,
            // because the map holds only strings.
            map.put("head", head.toString());

            // A service instance is created for each call rather than kept in a field.
            ApiService getCodeService = RetrofitClient.getInstance().createService(ApiService.class, ApiSigner.baseUrl);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ApiSigner.toJson(map));
            getCodeService.getSecurityCode(body)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(new Observer<GetCodeBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.i("http", "onSubscribe");
                            // Registering the disposable here ties this request to onDestroy's
                            // clear before the progress dialog appears.
                            requests.add(d);
                            getCodeDialog = ProgressDialog.show(FindPswActivity.this, getString(StringIds.hint), getString(StringIds.dialog2), false);
                        }

                        @Override
                        public void onNext(GetCodeBean result) {
                            Log.i("http", "onNext");
                            if (getCodeDialog != null) {
                                getCodeDialog.dismiss();
                            }
                            // onNext does not inspect the result: the server message is toasted
                            // and the countdown starts for any response that arrives.
                            ToastUtils.showShort(result.getMsg());
                            countDownTimer.start();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("http", "onError:" + e);
                            if (getCodeDialog != null) {
                                getCodeDialog.dismiss();
                            }
                            // Any failure, network or parsing alike, gets the same generic toast9,
                            // and the exception itself only reaches the log.
                            ToastUtils.showShort(getString(StringIds.toast9));
                        }

                        @Override
                        public void onComplete() {
                            Log.i("http", "onComplete");
                        }
                    });

        } else {
            ToastUtils.showShort(getResources().getString(StringIds.toast1));
        }
    }

    /**
     * Needs a mobile that passes the same check as requestSmsCode and a trimmed code of exactly 6
     * characters; " 1234567" trims to 7 and "12345" has 5, so both get toast3. The mobile is
     * checked first, so a bad number shows toast1 even when the code is bad too.
     */
    public void verifySmsCode() {
        final String mobile = etUser.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile) && RegexUtils.isMobileSimple(mobile)) {
            if (!TextUtils.isEmpty(code) && code.length() == 6) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(getResources().getString(StringIds.toast6));
                    return;
                }
                String nonce = ApiSigner.nonce();
                String timestamp = String.valueOf(ApiSigner.timestamp());
                String packName = AppUtils.getAppPackageName();

                //生成签名
                SortedMap<Object, Object> parameters = new TreeMap<>();
                parameters.put("noncestr", nonce);
                parameters.put("timestamp", timestamp);
                String sign = ApiSigner.sign(PayConfig.pendingOrder, parameters);

                // Same body as the code request, except securityCode replaces smsType.
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("securityCode", code);
                map.put("noncestr", nonce);
                map.put("timestamp", timestamp);
                map.put("sign", sign);
                map.put("packageName", packName);
                JSONObject head = new JSONObject();
                try {
                    head.put("versioncode", SPUtils.getInstance().getString("http_body_version", ""));
                    head.put("packagename", SPUtils.getInstance().getString("http_body_package", ""));
                    head.put("flavorName", SPUtils.getInstance().getString("http_body_flavor", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("head", head.toString());

                ApiService verifyService = RetrofitClient.getInstance().createService(ApiService.class, ApiSigner.baseUrl);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ApiSigner.toJson(map));
                verifyService.confirmSecurityCode(body)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new Observer<SignCodeBean>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                Log.i("http", "onSubscribe");
                                // Tracked like the code request so onDestroy's clear stops these
                                // callbacks.
                                requests.add(d);
                                verifyDialog = ProgressDialog.show(FindPswActivity.this, getString(StringIds.hint), getString(StringIds.dialog3), false);
                            }

                            @Override
                            public void onNext(SignCodeBean result) {
                                Log.i("http", "onNext");
                                if (verifyDialog != null) {
                                    verifyDialog.dismiss();
                                }
                                // Only a result whose isSucc is true moves on: ResetPswActivity
                                // gets the trimmed mobile under the "mobile" extra and this screen
                                // finishes. The server message is toasted in both cases, after the
                                // navigation when it succeeds.
                                if (result.isSucc()) {
                                    Intent intent = new Intent(FindPswActivity.this, ResetPswActivity.class);
                                    intent.putExtra("mobile", mobile);
                                    startActivity(intent);
                                    finish();
                                }
                                ToastUtils.showShort(result.getMsg());
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("http", "onError:" + e);
                                if (verifyDialog != null) {
                                    verifyDialog.dismiss();
                                }
                                ToastUtils.showShort(getString(StringIds.toast9));
                            }

                            @Override
                            public void onComplete() {
                                Log.i("http", "onComplete");
                            }
                        });

            } else {
                ToastUtils.showShort(getResources().getString(StringIds.toast3));
            }
        } else {
            ToastUtils.showShort(getResources().getString(StringIds.toast1));
        }
    }

}
