/*
 * Part of the mall server stand-in (stubs/mall-server): its in-memory state. Tables of JSON rows, loaded from
 * each area's seed file (stubs/mall-server/data/<file>: {"table": [rows...]}) on reset(); signed-in tokens;
 * the captchas and SMS codes it has sent (printed on the console, read by tests from here).
 */
package mallserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {
    /** Folder of the seed files; the project root is the working directory of the tests and of the README command. */
    public static final String DATA_DIR = System.getProperty("mall.server.data", "stubs/mall-server/data");

    final List<String> seedFiles = new ArrayList<>();
    public final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Token → buyerId of the signed-in buyer. */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Captcha token (the app's captchaToken) → the text drawn on its image. */
    public final Map<String, String> captchas = new HashMap<>();
    /** Account (mobile number or e-mail) → the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Random random = new Random();

    public synchronized void reset() {
        tables.clear();
        tokens.clear();
        captchas.clear();
        smsCodes.clear();
        for (String file : seedFiles) {
            String text;
            try {
                text = new String(Files.readAllBytes(Paths.get(DATA_DIR, file)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            JSONObject seed = JSON.parseObject(text);
            for (String name : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(name);
                for (int i = 0; i < rows.size(); i++) {
                    table(name).add(rows.getJSONObject(i));
                }
            }
        }
    }

    /** A table by name; an unknown name is a new empty table. */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose key equals value (compared as text, so 5 and "5" match). */
    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose key equals value, or null. */
    public JSONObject find(String table, String key, Object value) {
        List<JSONObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row; when it has no idKey value, it gets the next number after the table's largest. */
    public JSONObject insert(String table, String idKey, JSONObject row) {
        if (row.get(idKey) == null) {
            int max = 0;
            for (JSONObject other : table(table)) {
                max = Math.max(max, other.getIntValue(idKey));
            }
            row.put(idKey, max + 1);
        }
        table(table).add(row);
        return row;
    }

    public String signIn(int buyerId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, buyerId);
        return token;
    }

    public JSONObject buyerOf(String token) {
        Integer buyerId = token == null ? null : tokens.get(token);
        return buyerId == null ? null : find("buyers", "buyerId", buyerId);
    }

    /** Stands in for the SMS gateway: a new 6-digit code for the account, kept and printed. */
    public String sendSms(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(account, code);
        System.out.println("[mall server] SMS to " + account + ": " + code);
        return code;
    }
}
