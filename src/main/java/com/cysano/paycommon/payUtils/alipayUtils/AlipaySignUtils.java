/*
 * Builds the auth request of Alipay's quick sign-in. buildAuthInfoMap fills fixed fields around
 * the caller's ids, buildParams joins the map into URL-encoded key=value text, and getSign signs
 * the same pairs unencoded with an RSA private key. Both use join, which sorts the keys, so the
 * signature covers exactly the pairs that are sent, in the same order.
 */
package com.cysano.paycommon.payUtils.alipayUtils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds and signs the auth info string of Alipay's quick sign-in. */
public class AlipaySignUtils {

    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new HashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        // sign_type is part of the signed text, so it must match the rsa2 flag passed to getSign.
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /** "k=v&..." in key order, values URL-encoded. */
    public static String buildParams(Map<String, String> map) {
        return join(map, true);
    }

    /** "sign=..." over the unencoded "k=v&..." with the PKCS#8 private key (RSA2 = SHA256). */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(join(map, false).getBytes("UTF-8"));
            // Base64 without line breaks, then URL-encoded, since '+', '/' and '=' cannot go into
            // the query as they are.
            return "sign=" + URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            // A bad key or any other failure gives "sign=" with an empty value instead of
            // throwing.
            return "sign=";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // A null value is written as an empty string.
            String value = map.get(key) == null ? "" : map.get(key);
            try {
                // '&' goes before every pair but the first. Encoded, {b="x y", a=1} gives
                // "a=1&b=x+y", because URLEncoder writes a space as '+'.
                sb.append(sb.length() == 0 ? "" : "&").append(key).append('=')
                        .append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
