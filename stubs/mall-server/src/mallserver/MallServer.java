/*
 * Stand-in for the mall REST server that the app reaches through ApiClient (base URL = R.string.server_url).
 * The real server can't be had; this one is a small working replacement: JDK com.sun.net.httpserver + fastjson,
 * in-memory state seeded from the JSON files in stubs/mall-server/data, only the paths the app calls.
 * Start it alone: see stubs/mall-server/README.md.
 */
package mallserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dalderia.mall.api.base.RespCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class MallServer {
    /** The port R.string.server_url names (res/values/strings_core.xml). */
    public static final int PORT = 18086;

    /** A route: returns a {@link Reply}, or any other value, which is sent as the data of an OK reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** fastjson 1.1.47.android writes a Long in a map as an int (631152000000 → -208192512): write it whole. */
    private static final SerializeConfig JSON_CONFIG = new SerializeConfig();

    static {
        JSON_CONFIG.put(Long.class, (ObjectSerializer) (serializer, value, fieldName, fieldType) ->
                serializer.out.writeLong(((Long) value).longValue()));
    }

    public final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public MallServer() {
        for (Area area : Areas.all()) {
            area.routes(this);
            if (area.seed() != null) {
                state.seedFiles.add(area.seed());
            }
        }
        state.reset();
    }

    /** Registers a GET route; the path is the app's path without its query; one ending in "/*" takes every path under it. */
    public void get(String path, Handler handler) {
        routes.put("GET " + path, handler);
    }

    /** Registers a POST route (form or multipart body). */
    public void post(String path, Handler handler) {
        routes.put("POST " + path, handler);
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port). */
    public MallServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed data: all buyers signed out, codes and captchas forgotten. */
    public void reset() {
        state.reset();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex, state);
            Handler handler = routes.get(req.method + " " + req.path);
            if (handler == null) {
                handler = routes.get(req.method + " " + req.path.substring(0, req.path.lastIndexOf('/') + 1) + "*");
            }
            if (handler == null) {
                reply = Reply.fail(RespCode.FAILURE, "no such path: " + req.method + " " + req.path);
                reply.status = 404;
            } else if (req.path.startsWith("/after/") && req.buyer() == null) {
                // OkHttp hands a 401 to ApiClient.TokenAuthenticator (signs in again and retries);
                // when that gives up, the screens read the body's UNLOGIN.
                reply = Reply.fail(RespCode.UNLOGIN, "please sign in");
                reply.status = 401;
            } else {
                Object result;
                synchronized (state) {
                    result = handler.handle(req);
                }
                reply = result instanceof Reply ? (Reply) result : Reply.ok(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(RespCode.FAILURE, String.valueOf(e));
            reply.status = 500;
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : JSON.toJSONString(reply.envelope(), JSON_CONFIG, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in alone on {@link #PORT} (or the port given as the first argument). */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new MallServer().start(port);
        System.out.println("mall server stand-in on http://127.0.0.1:" + port + " (Ctrl-C stops it)");
    }
}
