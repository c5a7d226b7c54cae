/*
 * Static crypto and Base64 helpers built on javax.crypto and commons-codec. They provide HMAC-SHA1
 * signing (hasher, dehasher) and AES-128 in ECB mode with PKCS5 padding: aes128 encrypts to Base64
 * text and ads128 reverses it. Base64 encode and decode overloads serve the other methods' input
 * and output. aes128 and ads128 derive the same key from the same string, so text from aes128
 * decrypts with ads128 only under that key.
 */
package com.evvitor.zzwsmobile.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class PasswordHelper {


	/**
	 * 用HmacSHA1对字符进行签名，结果以BASE64文本返回（hashingMethod 未使用）
	 * 
	 * @param hashingMethod
	 *            :未使用
	 * @param stringToHash
	 *            :用于加密的字符
	 * @param hashKey
	 *            :加密密钥
	 * @return 结果文本
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String hasher(String hashingMethod, String stringToHash,
			String hashKey) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, InvalidKeyException {
		SecretKeySpec signingKey = new SecretKeySpec(hashKey.getBytes("utf-8"),
				"HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		// HMAC-SHA1 yields 20 bytes, so the Base64 result is 28 characters.
		byte[] rawHmac = mac.doFinal(stringToHash.getBytes("utf-8"));
		return new String(EncodeBase64(rawHmac));

	}

	public static String aes128(String message, String key) {
		try {
			byte secretKeyBytes[] = key.getBytes("utf-8");
			// Keys longer than 16 UTF-8 bytes return null instead of being truncated.
			if (secretKeyBytes.length > 16)
				return null;
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			kgen.init(128); // 要生成多少位，只需要修改这里即可128, 192或256
			SecretKey secretKey = kgen.generateKey();
			byte[] enCodeFormat = secretKey.getEncoded();
			// Every byte of the generated key is overwritten, so the random generation does not
			// affect the result. The AES key is the UTF-8 bytes of key followed by zeros: "abc"
			// gives 3 key bytes and 13 zeros.
			for (int i = 0; i < enCodeFormat.length; i++) {
				if (i < secretKeyBytes.length)
					enCodeFormat[i] = secretKeyBytes[i];
				else
					enCodeFormat[i] = 0;
			}
			SecretKeySpec keySpec = new SecretKeySpec(enCodeFormat, "AES");
			byte[] msgBytes = message.getBytes("utf-8");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec); // 初始化

			// PKCS5 padding rounds up to the next 16-byte block: a 5-byte message gives 16 bytes,
			// which is 24 Base64 characters, and a 16-byte message gives 32 bytes.
			byte[] bytes = cipher.doFinal(msgBytes);

			return new String(EncodeBase64(bytes));
		} catch (Exception exp) {
			return null;
		}
	}

	public static String ads128(String message, String key) {
		try {
			byte secretKeyBytes[] = key.getBytes("utf-8");
			if (secretKeyBytes.length > 16)
				return null;
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			kgen.init(128); // 要生成多少位，只需要修改这里即可128, 192或256
			SecretKey secretKey = kgen.generateKey();
			byte[] enCodeFormat = secretKey.getEncoded();
			for (int i = 0; i < enCodeFormat.length; i++) {
				if (i < secretKeyBytes.length)
					enCodeFormat[i] = secretKeyBytes[i];
				else
					enCodeFormat[i] = 0;
			}
			SecretKeySpec keySpec = new SecretKeySpec(enCodeFormat, "AES");
			// Input must be Base64 text as produced by aes128; a wrong key or damaged text makes
			// doFinal throw, and the catch returns null.
			byte[] msgBytes = DecodeBase64(message.getBytes("utf-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec); // 初始化

			byte[] bytes = cipher.doFinal(msgBytes);

			return new String(bytes, "utf-8");
		} catch (Exception exp) {
			return null;
		}
	}

	/**
	 * 对BASE64解码后的字节做HmacSHA1签名，结果以原始字节文本返回（hashingMethod 未使用）
	 * 
	 * @param hashingMethod
	 *            :未使用
	 * @param stringToHash
	 *            :BASE64编码的字符
	 * @param hashKey
	 *            :加密密钥
	 * @return 结果文本
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String dehasher(String hashingMethod, String stringToHash,
			String hashKey) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, InvalidKeyException {
		byte[] bs = DecodeBase64(stringToHash.getBytes("utf-8"));
		SecretKeySpec signingKey = new SecretKeySpec(hashKey.getBytes("utf-8"),
				"HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(bs);
		// The MAC bytes are turned into text with the platform default charset, not Base64 as in
		// hasher.
		return new String(rawHmac);

	}

	public static void main(String[] args) throws InvalidKeyException,
			UnsupportedEncodingException, NoSuchAlgorithmException {
		// Prints the Base64 HMAC-SHA1 of a fixed message and key when run as a plain Java program.
		System.out.println(PasswordHelper.hasher("sha1", "MESSAGE_PLACEHOLDER",
				"HASH_KEY_PLACEHOLDER"));

	}

	/**
	 * BASE64编码文本
	 */
	public static String EncodeBase64(String source) {
		// getBytes with no charset uses the platform default, not the UTF-8 used by the crypto
		// methods above.
		return source == null ? null : new String(Base64
				.encodeBase64(source.getBytes()));
	}

	/**
	 * BASE64编码字节数组
	 */
	public static byte[] EncodeBase64(byte[] source) {
		return source == null ? null : Base64.encodeBase64(source);
	}

	/**
	 * BASE64解码文本
	 */
	public static String DecodeBase64(String source) {
		String result = null;
		if (source != null) {
			try {
				// A decode failure leaves result null, and the exception is discarded.
				result = new String(Base64.decodeBase64(source.getBytes()));
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * BASE64解码字节数组
	 */
	public static byte[] DecodeBase64(byte[] source) {
		byte[] result = null;
		if (source != null) {
			try {
				result = Base64.decodeBase64(source);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same as DecodeBase64(String), but returns the raw decoded bytes without turning them into
	 * text.
	 */
	public static byte[] DecodeBase64TObytes(String source) {
		byte[] result = null;
		if (source != null) {
			try {
				result = Base64.decodeBase64(source.getBytes());
			} catch (Exception e) {
			}
		}
		return result;
	}
}
