/*
 * Looks up which account bought a given order and helps the user switch to it. The submit button
 * trims the typed order number and passes it to queryOrder, which posts a signed JSON request and
 * hands the parsed SelectOrderBean to an OrderCallback. The activity's own callback fills a hidden
 * result panel through showOrderInfo and updateAccountHint. showOrderInfo saves the buyer's id and
 * platform in savedUserId and loginPlatform, and updateLoginButton compares them with the id in
 * the "user_info" preferences on every onResume to set the login button's label and colour.
 */
package com.cysano.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.track.core.aop.ClickAspect;
import app.api.ApiService;
import app.api.LayoutIds;
import app.login.ViewIds;
import app.login.LoginManager;
import app.login.PayConfig;
import app.network.ApiSigner;
import app.network.RetrofitClient;
import app.network.RxSchedulers;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cysano.login.bean.SelectOrderBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SelectOrderActivity extends AppCompatActivity {
    EditText orderInput;
    Button submitButton;
    TextView resultText;
    View backButton;
    LinearLayout resultLayout;
    TextView orderNoText;
    TextView loginTypeText;
    TextView userIdText;
    TextView hintText;
    Button loginButton;
    /**
     * Id of the signed-in account, re-read from the "user_info" preferences by updateAccountHint
     * and updateLoginButton; which key is read depends on the order's platform code.
     */
    String currentUserId;
    /**
     * Platform code of the last queried order; it stays empty until a query succeeds, so
     * updateLoginButton then reads the "userId" key.
     */
    String loginPlatform = "";
    // user id of the account that bought the queried order
    String savedUserId;

    /**
     * Binds the result panel and hides it, so nothing shows until a query succeeds.
     */
    private void initResultViews() {
        resultLayout = findViewById(ViewIds.ll_result);
        resultLayout.setVisibility(View.GONE);
        orderNoText = findViewById(ViewIds.tv_resultOrderNo);
        loginTypeText = findViewById(ViewIds.tv_loginType);
        userIdText = findViewById(ViewIds.tv_userId);
        hintText = findViewById(ViewIds.tv_resultHint);
        loginButton = findViewById(ViewIds.btn_goLogin);

    }

    private void initView() {
        backButton = findViewById(ViewIds.ib_back);
        orderInput = findViewById(ViewIds.et_order);
        submitButton = findViewById(ViewIds.btn_submit);
        resultText = findViewById(ViewIds.tv_result);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                // Whitespace-only input trims to empty and only raises a toast, so no request is
                // sent for it.
                String orderStr = orderInput.getText().toString().trim();

                if (!TextUtils.isEmpty(orderStr)) {
                    // Hides the previous result while the new query is in flight, so stale buyer
                    // details are not shown beside a new order number.
                    resultLayout.setVisibility(View.GONE);
                    queryOrder(orderStr,callback);
                } else if (TextUtils.isEmpty(orderStr)) {
                    Toast.makeText(getApplicationContext(), "请输入订单号！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The submit listener uses resultLayout, which initResultViews sets; this is fine because
        // clicks can only arrive after onCreate has returned.
        setContentView(LayoutIds.activity_select_order);
        initView();
        initResultViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the button label follows a login made elsewhere.
        // Before any query savedUserId is null, so TextUtils.equals only matches it if the stored
        // id is also null.
        updateLoginButton();
    }

    /**
     * Static and free of views, so its results reach the caller only through the callback. The
     * signature covers only noncestr and timestamp under PayConfig.pendingOrder; orderId and
     * packageName travel in the body but are not part of the signed map.
     */
    public static void queryOrder(String orderId, final OrderCallback callback) {
        String packageName = AppUtils.getAppPackageName();
        String noncestr = ApiSigner.nonce();
        String timestamp = String.valueOf(ApiSigner.timestamp());
        // A TreeMap keeps the keys in sorted order, so the map handed to ApiSigner.sign always
        // lists noncestr before timestamp.
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("noncestr", noncestr);
        params.put("timestamp", timestamp);

        String sign = ApiSigner.sign(PayConfig.pendingOrder, params);
        // The body repeats the same nonce and timestamp that were signed, so the receiver can
        // rebuild the signed map from the body fields.
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("orderId", orderId);
        jsonParams.put("packageName", packageName);
        jsonParams.put("noncestr", noncestr);
        jsonParams.put("timestamp", timestamp);
        jsonParams.put("sign", sign);

        // compose applies RxSchedulers' transformer before subscribing, so the Observer callbacks
        // run on the scheduler it chooses; the activity's callback changes views.
        RetrofitClient.getInstance().createService(ApiService.class, ApiSigner.baseUrl)
                .getUserByOrderId(
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ApiSigner.toJson(jsonParams))
                ).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<SelectOrderBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("TAG", "onSubscribe");
                    }

                    @Override
                    public void onNext(SelectOrderBean selectOrderBean) {
                        Log.i("TAG", "onNext");
                        // With a null callback the result is only logged.
                        if (callback != null) {
                            callback.onSuccess(selectOrderBean);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Transport and parse failures both arrive here and are passed on
                        // unchanged.
                        Log.i("TAG", "onError:"+error);
                        if (callback != null) {
                            callback.onError(error);
                        }

                    }

                    @Override
                    public void onComplete() {
                        Log.i("TAG", "onComplete");
                    }
                });
    }


    private OrderCallback callback = new OrderCallback() {
        @Override
        public void onSuccess(SelectOrderBean bean) {

            // When the server reports failure, its msg is shown as a toast and no view changes.
            if (bean.isSucc()) {
                if (bean != null && bean.getData() != null) {
                    // The toast shows the raw platform code, or an empty string when the code is
                    // null.
                    Toast.makeText(getApplicationContext(), bean.getData().getLoginPlatform() == null ? "" : bean.getData().getLoginPlatform(), Toast.LENGTH_SHORT).show();
                    // Clears the text first. "ALI" and "WX" each get their own heading. An empty
                    // or null code with a payAccount gets a heading built from payAccount. Any
                    // other code leaves the heading blank.
                    resultText.setText("");
                    if ("ALI".equals(bean.getData().getLoginPlatform())) {
                        resultText.setText("订单号属于 支付宝 登录购买的VIP\n");
                    } else if ("WX".equals(bean.getData().getLoginPlatform())) {
                        resultText.setText("订单号属于 微信 登录购买的VIP\n");
                    } else if (TextUtils.isEmpty(bean.getData().getLoginPlatform()) && !TextUtils.isEmpty(bean.getData().getPayAccount())) {
                        resultText.setText("订单号属于 " + bean.getData().getPayAccount() + " 登录购买的VIP\n");
                    }
                    resultLayout.setVisibility(View.VISIBLE);
                    showOrderInfo(bean);
                    updateAccountHint(bean.getData().getUserId(), bean.getData().getLoginPlatform());
                    // Appends DataBean.toString after the heading, e.g. heading + "\n" +
                    // "DataBean{expirationTime=0, payAccount='null', ...}".
                    resultText.setText(resultText.getText() + "\n" + bean.getData().toString());
                }
            } else {
                Toast.makeText(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable error) {
            // Only ConnectException produces a toast; other errors are just logged by queryOrder.
            if (error instanceof ConnectException) {
                Toast.makeText(getApplicationContext(), "服务器连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public interface OrderCallback {
        void onSuccess(SelectOrderBean bean);

        void onError(Throwable error);
    }

    /**
     * Picks the login-type label from the platform code. The three checks test different code
     * values, so at most one assigns. A null code gets an empty label, because the third check
     * compares with "" exactly.
     */
    private void showOrderInfo(SelectOrderBean bean) {
        if (bean != null && bean.getData() != null) {

            String loginType = "";
            if ("ALI".equals(bean.getData().getLoginPlatform())) {
                loginType = "支付宝";
            }
            if ("WX".equals(bean.getData().getLoginPlatform())) {
                loginType = "微信";
            }
            if ("".equals(bean.getData().getLoginPlatform()) && !TextUtils.isEmpty(bean.getData().getPayAccount())) {
                loginType = "手机号";
            }
            // Reads the input box when the response arrives, not the value that was sent.
            orderNoText.setText(orderInput.getText().toString().trim());
            loginTypeText.setText(loginType+"[" + bean.getData().getUserId() + "]");
            userIdText.setText(bean.getData().getUserId());
            // Both values feed updateLoginButton on the next onResume.
            savedUserId = bean.getData().getUserId();
            loginPlatform = bean.getData().getLoginPlatform();
        }
    }

    /**
     * For an empty platform code the account name shown in the hint is the buyer's id itself.
     */
    private void updateAccountHint(String userId, final String platform) {
        String accountName = "";
        if ("ALI".equals(platform)) {
            accountName = "支付宝";
        }
        if ("WX".equals(platform)) {
            accountName = "微信";
        }
        if ("".equals(platform) && !TextUtils.isEmpty(userId)) {
            accountName = userId;
        }
        // Picks the preference key to compare with the buyer's id: "openId" for WX, WB, QQ and
        // ALI, "mobile" for anything else, including empty and null codes.
        currentUserId = SPUtils.getInstance("user_info").getString("userId", "");
        if("WX".equals(platform)){
            currentUserId = SPUtils.getInstance("user_info").getString("openId", "");
        }else if("WB".equals(platform)){
            currentUserId = SPUtils.getInstance("user_info").getString("openId", "");
        } else if("QQ".equals(platform)){
            currentUserId = SPUtils.getInstance("user_info").getString("openId", "");
        } else if("ALI".equals(platform)){
            currentUserId = SPUtils.getInstance("user_info").getString("openId", "");
        } else{
            currentUserId = SPUtils.getInstance("user_info").getString("mobile", "");
        }


         // The hint appears only when both ids are non-empty and differ, e.g. stored "a1" and
         // buyer "b2". If either id is empty, the hint stays hidden.
         if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(userId) && !currentUserId.equals(userId)) {
            hintText.setText("提示： 检测到购买账号与当前登录账号不一致，建议切换【" + accountName + "】登录！");
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
        // The listener is replaced on each result and captures that result's platform; an empty
        // code is sent as "ZH", while a null one is passed as null.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                LoginManager.getInstance().showRecentLoginDialog(SelectOrderActivity.this, "".equals(platform)?"ZH":platform);
            }
        });
    }

    /**
     * Unlike updateAccountHint, this reads "openId" only for WX and ALI and "userId" for every
     * other code.
     */
    private void updateLoginButton() {
        currentUserId=SPUtils.getInstance("user_info").getString("userId", "");
        if("WX".equals(loginPlatform)) {
            currentUserId = SPUtils.getInstance("user_info").getString("openId", "");
        }else if("ALI".equals(loginPlatform)){
            currentUserId = SPUtils.getInstance("user_info").getString("openId", "");
        }else {
            currentUserId = SPUtils.getInstance("user_info").getString("userId", "");
        }
        Log.d("TAG2","curUserId="+currentUserId +" tempUserId="+savedUserId);
        // TextUtils.equals treats two nulls as equal, so a null stored id matches an unset
        // savedUserId.
        if (!TextUtils.equals(currentUserId, savedUserId)) {
            loginButton.setText("切换登录");
            loginButton.setBackgroundColor(Color.parseColor("#4A94FF"));
        } else {
            loginButton.setText("登录成功");
            loginButton.setBackgroundColor(Color.parseColor("#33000000"));
        }
    }
}
