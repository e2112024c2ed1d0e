/*
 * Checks which ad config AdConfigManager keeps under the "adLogger" key. Each test clears that
 * key, calls loadCommonConfig with a loopback URL, then runs the main looper until the kept string
 * holds an expected ad id. A 200 answer must leave its own banner id there. A 500 answer, or a
 * port nobody listens on, must leave the id from the bundled common_config.json asset. The @Before
 * waits for the load begun at app start and saves the key, and @After writes it back, so no test
 * sees another's config.
 */
package app.adconfig;

import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.fengqilin.videoconversion.activity.MediaTestSupport;
import com.sun.net.httpserver.HttpServer;

import lib.core.ads.BaseActivityAdsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** The app's choice of ad config: the remote answer when there is one, else the bundled asset. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    /**
     * A minimal remote answer: one "other" flavor with one banner whose ad id is remote_banner, so
     * finding that id in the kept config shows the server's answer was used.
     */
    private static final String REMOTE = "{\"data\":{\"privacyPolicyConfig\":{\"policyCode\":2,\"isExitWhenDisagreePrivacyPolicy\":true},"
            + "\"allAdConfig\":[{\"flavor\":\"other\",\"ads\":[{\"adType\":\"banner\",\"thisAdConfig\":[{\"platforms\":"
            + "[{\"platform\":\"tencent\",\"platformAppId\":\"t\",\"adId\":\"remote_banner\",\"firstShowChance\":100,\"secondShowChance\":100}]}]}]}]}}";
    /**
     * The "adLogger" value from before the test, written back by restore.
     */
    private String kept;

    @Before
    public void keep() throws InterruptedException {
        // The start's own load ends first, so its SDK start does not read the config taken away below.
        BaseActivityAdsTest.awaitAdConfig();
        // Read only after awaitAdConfig, so it holds what the start-up load kept.
        kept = SPStaticUtils.getString("adLogger");
    }

    @After
    public void restore() {
        SPStaticUtils.put("adLogger", kept);
    }

    @Test
    public void remoteAnswerIsUsed() throws Exception {
        assertTrue(loadServed(200, REMOTE, "remote_banner").contains("remote_banner"));
    }

    @Test
    public void assetIsUsedWhenTheServerAnswersAnError() throws Exception {
        assertTrue(loadServed(500, "error", "toutiao_banner").contains("toutiao_banner"));
    }

    /** Loads the config from a loopback server that answers {@code status} and {@code answer}. */
    private String loadServed(int status, String answer, String key) throws Exception {
        // Port 0 lets the OS pick a free loopback port; the real port is read back through
        // getAddress when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/common_config.json", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The body's byte length is sent as the content length, so the client reads exactly
            // this answer; status 500 with body "error" is how the failing server is made.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            return load("http://127.0.0.1:" + server.getAddress().getPort() + "/common_config.json", key);
        } finally {
            // Stopped with no grace period once load has returned, whether it passed or not.
            server.stop(0);
        }
    }

    @Test
    public void assetIsUsedWhenNothingAnswers() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port that was just free, so the
        // request is refused rather than answered.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertTrue(load("http://127.0.0.1:" + port + "/common_config.json", "toutiao_banner").contains("toutiao_banner"));
    }

    /** Loads as the app does at start, with no config kept, and gives the config it keeps. */
    private String load(String url, String awaited) throws InterruptedException {
        // Removing the key first means the wait can only pass on a value written by this load.
        SPStaticUtils.remove("adLogger");
        // The app's assets and the asset name are passed so the manager has a local file to fall
        // back on.
        AdConfigManager.getInstance().loadCommonConfig(null, url, RuntimeEnvironment.getApplication().getAssets(), "common_config.json", false);
        // Polls for up to 10 s until the kept config contains the awaited id.
        MediaTestSupport.waitFor(() -> SPStaticUtils.getString("adLogger").contains(awaited), 10000);
        return SPStaticUtils.getString("adLogger");
    }
}
