package app.config;

/**
 * Key of the HMAC digest on smartpay gateway requests and replies. The real key is issued by the
 * gateway operator and is not part of this project; this is a local setting.
 */
public class SignConfig {
    public static final String SIGN_KEY = "smartpay-local-sign-key";
}
