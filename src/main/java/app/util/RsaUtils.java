/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text. The input is cut into chunks
 * that each fit one PKCS#1 v1.5 block, and the ciphertext blocks are joined in order.
 */
package app.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密 (公钥为 Base64 编码的 X.509 格式).
 */
public class RsaUtils {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private RsaUtils() {
	}

	/** 用公钥加密, 数据按密钥长度分段 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		// Throws if the text does not decode to an RSA public key; the exception passes to the
		// caller.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding takes 11 bytes of each block.
		int maxBlock = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each chunk becomes one ciphertext block the size of the modulus. With a 2048-bit key,
		// maxBlock is 256 - 11 = 245, so 300 input bytes go in as 245 + 55 and come out as 512
		// bytes. Empty data gives an empty array.
		for (int offset = 0; offset < data.length; offset += maxBlock) {
			out.write(cipher.doFinal(data, offset, Math.min(maxBlock, data.length - offset)));
		}
		return out.toByteArray();
	}
}
