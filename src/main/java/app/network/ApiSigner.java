/*
 * Builds the pieces of signed requests to the account server: a random nonce, a timestamp in
 * seconds, an upper-case MD5 signature over sorted parameters plus a key, and JSON bodies made
 * with Gson. The two URLs are read from system properties once, when the class loads.
 */
package app.network;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

/**
 * Builds the signed JSON bodies of the account server's requests. baseUrl is that server: a
 * setting (system property "account.server") that points at this machine.
 */
public class ApiSigner {
    /**
     * Read once at class load; changing the property later has no effect, though the public field
     * itself can be reassigned.
     */
    public static String baseUrl = System.getProperty("account.server", "http://127.0.0.1:8090/");
    /** Weibo's open API (users/show), a setting like baseUrl; the account server stand-in answers it. */
    public static String weiboUrl = System.getProperty("weibo.server", baseUrl);

    public static String nonce() {
        // 32 hex characters: a random UUID with its dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Seconds since the epoch. */
    public static long timestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** MD5 of "k1=v1&k2=v2&key=KEY" over the sorted non-empty values, in upper case. */
    public static String sign(String key, SortedMap<Object, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> e : params.entrySet()) {
            // Null and "" values are skipped, and the order comes from the SortedMap's comparator,
            // so the keys must be comparable. {a=1, b="", c=3} with key K signs "a=1&c=3&key=K".
            if (e.getValue() != null && !"".equals(e.getValue())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads leading zeros, so
            // the hex is always 32 characters.
            return String.format("%032x", new BigInteger(1, md5)).toUpperCase();
        } catch (Exception e) {
            // The Java platform must provide MD5 and UTF-8, so this wraps checked exceptions that
            // are not expected to occur.
            throw new IllegalStateException(e);
        }
    }

    public static String toJson(Map<String, String> map) {
        return new Gson().toJson(map);
    }
}
