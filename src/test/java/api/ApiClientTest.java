package api;

import static org.junit.Assert.assertEquals;
import static ui.activities.AppFlow.call;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /** A server that answers every request with body. */
    private static HttpServer server;
    private static volatile String body;

    @BeforeClass
    public static void startServer() throws IOException {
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
        System.clearProperty("api.base");
    }

    @Test
    public void aBodyThatIsNotJsonOrAnUnknownCodeFailsWithTheirMessages() {
        body = "<html>502 Bad Gateway</html>";
        assertEquals("服务器内部故障", call(callback -> UserApi.phoneLogin("13800000007", "1234", callback)));
        body = "{\"code\":12345,\"message\":\"?\"}";
        assertEquals("未知错误", call(callback -> UserApi.phoneLogin("13800000007", "1234", callback)));
    }
}
