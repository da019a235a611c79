/*
 * Part of the mall server stand-in (stubs/mall-server): one request. Query and form (urlencoded) values in
 * params (a repeated key keeps each value, as ApiClient sends String[] and List values), the Token header and
 * the buyer it names, and the first file of a multipart body.
 */
package mallserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final byte[] body;
    private final HttpExchange exchange;
    private final State state;

    Req(HttpExchange exchange, State state) throws IOException {
        this.exchange = exchange;
        this.state = state;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        body = out.toByteArray();
        if (contentType().startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    public String contentType() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type == null ? "" : type;
    }

    /** First value of a parameter, or null. */
    public String str(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String str(String name, String def) {
        String value = str(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** An int parameter; def when absent, empty or not a number. */
    public int integer(String name, int def) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public long number(String name, long def) {
        try {
            return Long.parseLong(str(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Every value of a repeated key; a single value "1,2," is split on commas (empty parts dropped). */
    public List<String> list(String name) {
        List<String> values = params.get(name);
        if (values == null) {
            return Collections.emptyList();
        }
        List<String> all = new ArrayList<>();
        for (String value : values) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    all.add(part.trim());
                }
            }
        }
        return all;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The Token header (the first one, as servers read a header). */
    public String token() {
        return header("Token");
    }

    /** The signed-in buyer the Token names (a row of the "buyers" table), or null. */
    public JSONObject buyer() {
        return state.buyerOf(token());
    }

    public int buyerId() {
        JSONObject buyer = buyer();
        return buyer == null ? 0 : buyer.getIntValue("buyerId");
    }

    /** The content of the first part of a multipart body (ApiClient2 sends one part named "file"), or null. */
    public byte[] file() {
        String type = contentType();
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("\r\n--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, headerEnd, 0);
        if (start < 0) {
            return null;
        }
        start += headerEnd.length;
        int end = indexOf(body, boundary, start);
        return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
