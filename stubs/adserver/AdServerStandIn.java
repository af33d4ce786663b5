// Stand-in for the ad server that the library reports to (not the real server), run on this
// machine for the tests and the example. The library reaches it through its setting, the string
// resource ad_server_url.

package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Records each posted request (its path, its JSON body, and the signed field "" decoded with the
 * app's key: package name and signature) and answers JSON made from it: the app id, the event
 * and the number of requests received; a report also gets the configuration set for the app.
 */
public class AdServerStandIn {
    private final HttpServer server;
    private final String key;
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private volatile JSONObject config = new JSONObject();

    public AdServerStandIn(int port, String packageName, String signature) throws IOException {
        key = packageName + ":" + signature;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public List<JSONObject> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            received.add(new JSONObject().put("path", path).put("body", body)
                    .put("payload", new JSONObject(decode(body.optString("")))));
            JSONObject answer = path.endsWith("/report") ? new JSONObject(config.toString()) : new JSONObject();
            reply = answer.put("app_id", body.optString("app_id")).put("event", body.optString("event"))
                    .put("received", received.size()).toString();
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            status = 400;
            reply = new JSONObject().toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String decode(String signed) throws GeneralSecurityException {
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(signed)), StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }
}
