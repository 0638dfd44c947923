/*
 * Encrypts and decrypts short strings with Triple DES in CBC mode through one shared instance,
 * whose key is read from configuration and whose cipher is reused by every call. encrypt left-pads
 * the text with '~' to a multiple of 16 characters, keeps the low byte of each character,
 * encrypts, and returns uppercase hex. decrypt turns the hex back into bytes, decrypts them, and
 * maps each byte to a character from 0 to 255. Failures are logged, and both methods return null
 * instead of throwing.
 */
package pro.login.webservice;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;

public final class EncryptionHelper {
	private static final Logger logger = LoggerFactory
			.getLogger(EncryptionHelper.class);
	private final String strKey = ConfigurationManager.getStringValue("encryption.key", "");
	private final String strIV = "NCD3X123";
	private final IvParameterSpec iv = new IvParameterSpec(strIV.getBytes());
	private DESedeKeySpec keyspec;
	private SecretKeyFactory keyfactory;
	private SecretKey key;
	private Cipher cipher;
	/**
	 * Declared after the static logger, so the logger already exists when the constructor runs and
	 * logs a failure.
	 */
	public static final EncryptionHelper INSTANCE = new EncryptionHelper();
	private EncryptionHelper() {
		try {
			// DESedeKeySpec uses the first 24 bytes of the key, and a shorter key throws
			// InvalidKeyException. In that case key and cipher stay null, so later encrypt and
			// decrypt calls fail inside their try blocks and return null.
			keyspec = new DESedeKeySpec(strKey.getBytes());
			keyfactory = SecretKeyFactory.getInstance("DESede");
			key = keyfactory.generateSecret(keyspec);
			// With NoPadding, doFinal rejects input that is not a whole number of 8-byte blocks,
			// which is why encrypt pads to 16 characters first.
			cipher = Cipher.getInstance("DESede/CBC/NoPadding");
		} catch (InvalidKeyException e) {
			logger.error("Unable to initialize keyspec", e);
		} catch (NoSuchAlgorithmException e) {
			logger.error("Invalid encryption algorithm", e);
		} catch (InvalidKeySpecException e) {
			logger.error("Invalid key spec", e);
		} catch (NoSuchPaddingException e) {
			logger.error("Invalid cipher", e);
		}
	}
	public String encrypt(String plaintext) throws Exception {
		if (StringUtils.isBlank(plaintext)) {
			return null;
		}
		String paddedPlainText = padInputIfNecessary(plaintext);
		byte[] cipherTextBytes = null;
		try {
			byte[] plainTextBytes = fnGetBytes(paddedPlainText);
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			cipherTextBytes = cipher.doFinal(plainTextBytes);
		} catch (Exception e) {
			logger.error("Unable to encrypt text", e);
		} finally {
			if (cipherTextBytes != null) {
				// This return runs only on success; after a caught exception the bytes are still
				// null and control reaches the null return below.
				return fnGetHexString(cipherTextBytes);
			}
		}
		logger.debug("Error when trying to encrypt string");
		return null;
	}
	private String padInputIfNecessary(String input) {
		int padLen = 16;
		if (input.length() % padLen == 0) {
			return input;
		}
		// Example: a 20-character input gives ceil(20 / 16.0) = 2, so limit is 32 and 12 '~'
		// characters are prepended.
		int limit = (int) Math.ceil(input.length() / (padLen * 1.0)) * padLen;
		return StringUtils.leftPad(input, limit, '~');
	}
	public String decrypt(String encodedstring) throws UnsupportedEncodingException {
		if (StringUtils.isBlank(encodedstring)) {
			return null;
		}
		byte[] plainTextBytes = null;
		try {
			byte[] message = fnGetBytesFromHex(encodedstring);
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			plainTextBytes = cipher.doFinal(message);
		} catch (Exception e) {
			logger.error("Unable to decrypt text", e);
		} finally {
			if (plainTextBytes != null) {
				return getString(plainTextBytes);
			}
		}
		logger.debug("Error when trying to decrypt string {}", encodedstring);
		return null;
	}
	private String getString(byte[] b) {
		String s = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into char 255 rather than a
			// sign-extended value.
			s = s + (char) (b[i] & 0xFF);
		}
		return s;
	}

	private String fnGetHexString(byte[] b) {
		String s = "";
		for (int i = 0; i < b.length; i++) {
			// Example: byte 0xA5 (-91) gives high nibble 0xA and low nibble 0x5, so the output is
			// "A5". The mask drops the sign bits that the shift carries in.
			byte c = (byte) ((b[i] >> 4) & 0x0F);
			s = s + "0123456789ABCDEF".charAt(c);
			c = (byte) (b[i] & 0x0F);
			s = s + "0123456789ABCDEF".charAt(c);
		}
		return s;
	}

	private byte[] fnGetBytesFromHex(String s) {
		int n = s.length();
		byte[] b = new byte[n / 2];
		// Upper-case and lower-case digits are both accepted. An odd length makes charAt(i + 1)
		// throw, which decrypt catches. Example: "3f" gives 3 * 16 + 15 = 63.
		for (int i = 0; i < n; i += 2) {
			int j = 0;
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				j = j * 16 + (c - '0');
			} else if (c >= 'A' && c <= 'F') {
				j = j * 16 + (c - 'A') + 10;
			} else if (c >= 'a' && c <= 'f') {
				j = j * 16 + (c - 'a') + 10;
			}
			c = s.charAt(i + 1);
			if (c >= '0' && c <= '9') {
				j = j * 16 + (c - '0');
			} else if (c >= 'A' && c <= 'F') {
				j = j * 16 + (c - 'A') + 10;
			} else if (c >= 'a' && c <= 'f') {
				j = j * 16 + (c - 'a') + 10;
			}
			b[i / 2] = (byte) j;
		}
		return b;
	}
	private byte[] fnGetBytes(String s) {
		int n = s.length();
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			// Only the low 8 bits of each character are kept, so characters above 255 lose their
			// high bits.
			b[i] = (byte) s.charAt(i);
		}
		return b;
	}
}
