/*
 * Lets the user enter a new password twice for the mobile number passed in by the starting Intent,
 * checks both entries locally, then posts a signed JSON reset request. onCreate sets the layout,
 * initView looks up the widgets and attaches click handlers, and initData then reads the number
 * and binds icons to fields. That order matters because initData uses views that initView assigns.
 * resetPassword validates input, signs a nonce and timestamp, and subscribes to the request. The
 * subscription is held in requests so onDestroy can cut it off.
 */
package com.cysano.login.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lib.track.core.aop.ClickAspect;
import app.login.ViewIds;
import app.api.LayoutIds;
import app.api.StringIds;
import app.api.ApiService;
import app.login.PayConfig;
import app.network.ApiSigner;
import app.network.RetrofitClient;
import app.network.RxSchedulers;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cysano.login.bean.FindPswBean;
import com.cysano.login.utils.AccountUtils;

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

public class ResetPswActivity extends AppCompatActivity {

    /**
     * Created in onSubscribe when a request starts and dismissed in onNext or onError; null before
     * the first request.
     */
    private ProgressDialog progressDialog;
    /**
     * The reset request in flight; disposed in onDestroy so its callbacks no longer reach this
     * screen.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    ImageView backView;
    EditText passwordEdit;
    ImageView passwordToggle;
    EditText confirmEdit;
    ImageView confirmToggle;
    TextView submitView;

    /**
     * Account whose password is reset; starts empty and is replaced in initData by the "mobile"
     * extra, then sent as-is in the request body.
     */
    private String mobile = "";
    /**
     * Each flag starts true and holds the state passed to AccountUtils on the next toggle of its
     * field; togglePasswordVisibility flips it after each call.
     */
    private boolean passwordVisible = true;
    private boolean confirmVisible = true;

    private void initData() {
        if (getIntent() != null) {
            mobile = getIntent().getExtras().getString("mobile");
        }

        // Each edit text is paired with the icon beside it, so the views must already be assigned
        // by initView.
        AccountUtils.bindClearIcon(passwordEdit, passwordToggle);
        AccountUtils.bindClearIcon(confirmEdit, confirmToggle);
    }

    private void initView() {
        backView = findViewById(ViewIds.iv_resetpsw_back);
        passwordEdit = findViewById(ViewIds.et_psw0);
        passwordToggle = findViewById(ViewIds.iv_close0);
        confirmEdit = findViewById(ViewIds.et_psw1);
        confirmToggle = findViewById(ViewIds.iv_close1);
        submitView = findViewById(ViewIds.tv_findpsw);

        // 返回按钮
        backView.setOnClickListener(v -> {
            // Every listener reports the click to ClickAspect before doing its own action.
            ClickAspect.onClick(v);
            finish();
        });

        // 密码可见性切换按钮
        passwordToggle.setOnClickListener(v -> {
            ClickAspect.onClick(v);
            togglePasswordVisibility(1);
        });

        confirmToggle.setOnClickListener(v -> {
            ClickAspect.onClick(v);
            togglePasswordVisibility(2);
        });

        // 确定提交按钮
        submitView.setOnClickListener(v -> {
            ClickAspect.onClick(v);
            resetPassword();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_reset_pws);

        // initView must run first because initData reads passwordEdit, confirmEdit and the toggle
        // icons.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the added request, so a response arriving after the screen is gone
        // does not touch the dialog or call finish.
        requests.clear();
    }

    public void resetPassword() {
        // Both inputs are trimmed, so " abc123 " counts as six characters, and the trimmed text is
        // what gets sent.
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmEdit.getText().toString().trim();
        String packageName = AppUtils.getAppPackageName();

        // Checks run in order and stop at the first failure: "abc12" fails here with toast2, while
        // "abc123" and "abc124" pass both length checks and fail the match with toast8.
        if (TextUtils.isEmpty(password)
                || password.length() < 6) {
            ToastUtils.showShort(getResources().getString(StringIds.toast2));
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)
                || confirmPassword.length() < 6) {
            ToastUtils.showShort(getResources().getString(StringIds.toast2));
            return;
        }

        // Both fields must already pass the length check before they are compared, so confirmPassword
        // can be sent as the new password.
        if (!password.equals(confirmPassword)) {
            ToastUtils.showShort(getResources().getString(StringIds.toast8));
            return;
        }
        // Connectivity is checked only after the input is valid, so a bad password is reported
        // even when offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(StringIds.toast6));
            return;
        }

        // 签名
        String nonce = ApiSigner.nonce();
        String timestamp = String.valueOf(ApiSigner.timestamp());

        // A TreeMap keeps keys sorted, so the signer sees noncestr before timestamp; only these
        // two values are signed, not mobile or password.
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("noncestr", nonce);
        params.put("timestamp", timestamp);

        String sign = ApiSigner.sign(PayConfig.pendingOrder, params);

        // 发起网络请求
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("noncestr", nonce);
        jsonParams.put("timestamp", timestamp);
        jsonParams.put("sign", sign);
        jsonParams.put("mobile", mobile);
        jsonParams.put("password", confirmPassword);
        jsonParams.put("packageName", packageName);
        JSONObject args = new JSONObject();
        try {
            // Each header value falls back to "" when SPUtils holds nothing under its key; if a
            // put throws, the error is printed and the header keeps whatever was already added.
            args.put("versioncode", SPUtils.getInstance().getString("http_body_version", ""));
            args.put("packagename", SPUtils.getInstance().getString("http_body_package", ""));
            args.put("flavorName", SPUtils.getInstance().getString("http_body_flavor", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header travels as a JSON string nested inside the outer JSON body, not as a nested
        // object.
        jsonParams.put("head", args.toString());
        // A service is created for every submit, using ApiSigner.baseUrl.
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class, ApiSigner.baseUrl);
        apiService.resetPassword(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ApiSigner.toJson(jsonParams)))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<FindPswBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Log.i("http", "onSubscribe");
                        // Registering the disposable here lets onDestroy cancel the request.
                        requests.add(disposable);
                        progressDialog = ProgressDialog.show(ResetPswActivity.this, getString(StringIds.hint), getString(StringIds.dialog5), false);
                    }

                    @Override
                    public void onNext(FindPswBean findPswBean) {
                        Log.i("http", "onNext");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // On success the screen closes; in both cases the server's message is
                        // shown, and on failure the screen stays open so the user can edit and
                        // resubmit.
                        if (findPswBean.isSucc()) {
                            finish();
                        }
                        ToastUtils.showShort(findPswBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures show the generic toast9 instead of a
                        // server message and leave the screen open.
                        Log.i("http", "onError:" + e);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(getString(StringIds.toast9));
                    }

                    @Override
                    public void onComplete() {
                        // Only logs; the dialog was already dismissed in onNext.
                        Log.i("http", "onComplete");
                    }
                });
    }

    // 切换密码可见性
    private void togglePasswordVisibility(int flag) {
        // Flag 1 selects the first password field and any other value selects the confirm field;
        // in each case the current flag is passed to AccountUtils and then flipped.
        if (flag == 1) {
            if (passwordVisible)
            {
                AccountUtils.togglePasswordVisibility(this,passwordEdit, passwordToggle, passwordVisible);
                passwordVisible = !passwordVisible;
            }
            else
            {
                AccountUtils.togglePasswordVisibility(this,passwordEdit, passwordToggle, passwordVisible);
                passwordVisible = !passwordVisible;
            }
        } else {
            if (confirmVisible)
            {
                AccountUtils.togglePasswordVisibility(this,confirmEdit, confirmToggle, confirmVisible);
                confirmVisible = !confirmVisible;
            }
            else
            {
                AccountUtils.togglePasswordVisibility(this,confirmEdit, confirmToggle, confirmVisible);
                confirmVisible = !confirmVisible;
            }
        }
    }
}
