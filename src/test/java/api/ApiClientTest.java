/*
 * Runs requests against a local HTTP server that replies with whatever body the test last set, to
 * check which result reaches the callback. The server starts once for the class and its address
 * goes into the api.base system property. Each test assigns body before making a request through
 * UserApi.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AppFlow.call;
import static ui.activities.AppFlow.until;

import android.os.Looper;

import bean.User;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.talterex.heard.App;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /** A server that answers every request with body. */
    private static HttpServer server;
    /**
     * Volatile because the test thread writes it and the server's handler thread reads it.
     */
    private static volatile String body;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("api.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        // Cleared so that later test classes do not see this server's address.
        System.clearProperty("api.base");
    }

    @Test
    public void aBodyThatIsNotJsonHasNoObjectOrAnUnknownCodeFailsWithTheirMessages() {
        body = "<html>502 Bad Gateway</html>";
        // Three bodies in turn: not JSON, code 200 with only a message, and the unknown code
        // 12345. The first two are expected to yield "服务器内部故障" and the last "未知错误".
        assertEquals("服务器内部故障", call(callback -> UserApi.phoneLogin("13800000007", "1234", callback)));
        body = "{\"code\":200,\"message\":\"请求成功\"}";
        assertEquals("服务器内部故障", call(callback -> UserApi.phoneLogin("13800000007", "1234", callback)));
        body = "{\"code\":12345,\"message\":\"?\"}";
        assertEquals("未知错误", call(callback -> UserApi.phoneLogin("13800000007", "1234", callback)));
    }

    @Test
    public void aRefusedCollectionIsReportedOnceAsAFailureAndNotAsSaved() {
        App.getInstance().setUser(new Gson().fromJson("{\"id\":\"42\",\"token\":\"t-1\"}", User.class));
        // For code 60002 the expected outcome is exactly one failure carrying "添加收藏记录失败" and no
        // "saved".
        body = "{\"code\":60002,\"message\":\"?\"}";
        List<String> answers = new ArrayList<>();
        UserApi.addCollection("7", "第一集", "3", new ApiClient.ResultCallback() {
            public void onSuccess(Object object) {
                answers.add("saved");
            }

            public void onFailure(String message) {
                answers.add(message);
            }
        });
        until(() -> !answers.isEmpty());
        // After the first answer, waiting 200 ms and draining the main looper gives any late
        // second callback time to land in answers, so the single-element assertion catches a
        // duplicate.
        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("添加收藏记录失败"), answers);
    }
}
