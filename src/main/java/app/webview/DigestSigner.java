package app.webview;

import org.json.JSONObject;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC digest of the smartpay JSON messages: sign a body, add the digest to it, check a reply.
 */
public class DigestSigner {
    private static final String DIGEST_KEY = "digest";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * HMAC-MD5 of value with key, as lower-case hex.
     */
    public static String hmacSign(String value, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacMD5"));
            byte[] bytes = mac.doFinal(value.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the digest to the JSON object text json.
     */
    public static String AddDigest(String json, String digest) throws Exception {
        JSONObject obj = new JSONObject(json);
        obj.put(DIGEST_KEY, digest);
        return obj.toString();
    }

    /**
     * True when the JSON text carries a digest equal to the HMAC of the rest of it.
     */
    public static boolean verify_hmacSign(String json, String key) throws Exception {
        JSONObject obj = new JSONObject(json);
        String digest = obj.optString(DIGEST_KEY, null);
        if (digest == null) {
            return false;
        }
        obj.remove(DIGEST_KEY);
        return digest.equalsIgnoreCase(hmacSign(obj.toString(), key));
    }
}
