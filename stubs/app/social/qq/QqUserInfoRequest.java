package app.social.qq;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's user-info request (get_user_info): answers the nickname of the
 * local identity the Tencent stand-in granted, with no network.
 */
public class QqUserInfoRequest {
    private final QQToken token;

    public QqUserInfoRequest(Context context, QQToken token) {
        this.token = token;
    }

    public void requestUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError());
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            // Only ret and nickname come back, while QQ's get_user_info also answers gender and
            // avatar urls such as figureurl.
            answer.put("nickname", "QQ" + token.getOpenId().substring(0, 6));
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
    }
}
