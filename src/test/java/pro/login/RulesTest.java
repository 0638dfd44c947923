/*
 * Checks rules that need no login: the answer code tables for authentication and heartbeat, the
 * triple DES encryption with the configured key, the parsing of group types and feature level, the
 * TLS host check and the reading of a blank server version. The setup serves a data folder whose
 * version file holds only a blank line. Its extra settings replace the trusted hosts and the key
 * that prepare writes first.
 */
package pro.login;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import app.User;

import java.io.File;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLSession;

import org.junit.BeforeClass;
import org.junit.Test;

import pro.login.auth.AuthenticationCodes;
import pro.login.download.ProUpdateFilesDownloader;
import pro.login.heartbeat.HeartBeatCodes;
import pro.login.webservice.EncryptionHelper;
import pro.login.webservice.NCDEXSSLHostnameVerifier;
import pro.login.webservice.XML;

public class RulesTest {

	/**
	 * Triple DES takes a 24 byte key; these 24 ASCII characters give 24 bytes from getBytes.
	 */
	private static final String TEST_KEY = "a test key of 24 letters";

	@BeforeClass
	public static void settings() throws Exception {
		final File data = emptyFolder("data");
		write(new File(data, "xpro/version.txt"), " \r\n");
		prepare(WORK, HOME, closedPort(), port(dataServer(data)), "trusted.hosts=localhost,charts.example",
				"encryption.key=" + TEST_KEY);
	}

	@Test
	public void authenticationCodes() {
		// Only 04 counts as success; a code outside the table gets the generic description, as 05
		// shows.
		assertTrue(AuthenticationCodes.isSuccessfulAuthenticationCode("04"));
		assertFalse(AuthenticationCodes.isSuccessfulAuthenticationCode("01"));
		assertEquals("Invalid Credentials", AuthenticationCodes.getDescriptionForAuthenticationCode("01"));
		assertEquals("Your subscription has expired", AuthenticationCodes.getDescriptionForAuthenticationCode("02"));
		assertEquals("The user is already logged in", AuthenticationCodes.getDescriptionForAuthenticationCode("03"));
		assertEquals("Login succesful", AuthenticationCodes.getDescriptionForAuthenticationCode("04"));
		assertTrue(AuthenticationCodes.getDescriptionForAuthenticationCode("ERROR").contains("network connectivity"));
		assertTrue(AuthenticationCodes.getDescriptionForAuthenticationCode("NORESPONSE").startsWith("There was no response"));
		assertEquals("Invalid authentication code", AuthenticationCodes.getDescriptionForAuthenticationCode("05"));
	}

	@Test
	public void heartbeatCodes() {
		assertTrue(HeartBeatCodes.isSuccessfulHeartbeat("04"));
		assertFalse(HeartBeatCodes.isSuccessfulHeartbeat("01"));
		assertEquals("User has been forced out", HeartBeatCodes.getDescriptionForheartbeatCode("01"));
		assertEquals("Session not alive", HeartBeatCodes.getDescriptionForheartbeatCode("02"));
		assertEquals("Successfule heartbeat", HeartBeatCodes.getDescriptionForheartbeatCode("04"));
		// 03 is not a heartbeat code, though the login table knows it.
		assertEquals("Invalid heartbeat code", HeartBeatCodes.getDescriptionForheartbeatCode("03"));
	}

	@Test
	public void encryptionWithTheConfiguredKeyPadsOnTheLeftAndRoundTrips() throws Exception {
		final EncryptionHelper encryption = EncryptionHelper.INSTANCE;
		final String encrypted = encryption.encrypt("demo");
		// The four letters are padded on the left with twelve tildes to 16 bytes, two 8 byte DES
		// blocks, which print as 32 hex digits.
		assertEquals(32, encrypted.length());
		// Decrypts apart from the helper with the same key and IV, so the format is checked and
		// not only the round trip.
		final Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TEST_KEY.getBytes(), "DESede"),
				new IvParameterSpec("NCD3X123".getBytes()));
		assertEquals("~~~~~~~~~~~~demo", new String(cipher.doFinal(HexFormat.of().parseHex(encrypted))));
		assertEquals("~~~~~~~~~~~~demo", encryption.decrypt(encrypted));
		// Lower-case hex decodes too, a 16 character input needs no padding, and blank input or
		// empty cipher text gives null.
		assertEquals("~~~~~~~~~~~~demo", encryption.decrypt(encrypted.toLowerCase()));
		assertEquals("sixteen chars ok", encryption.decrypt(encryption.encrypt("sixteen chars ok")));
		assertNull(encryption.encrypt(" "));
		assertNull(encryption.decrypt(""));
	}

	@Test
	public void groupTypeAndFeatureLevelOfTheLoginAnswer() {
		// The part that is not a number is dropped, leaving 1 and 2.
		XML.INSTANCE.setgrouptype("1$2$x");
		assertArrayEquals(new int[] { 1, 2 }, User.getContentRestrictions());
		// The level is trimmed, and a later word that is no number leaves the last good value, 5.
		XML.INSTANCE.setentitlementlevel(" 5 ");
		XML.INSTANCE.setentitlementlevel("five");
		assertEquals(5, User.getFeatureMaster());
	}

	@Test
	public void onlyTheConfiguredHostsShowingTheirOwnCertificateAreTrusted() throws Exception {
		final NCDEXSSLHostnameVerifier verifier = new NCDEXSSLHostnameVerifier();
		final SSLSession elsewhere = sessionShowingCertificateOf("elsewhere.example");
		// The name must be in trusted.hosts and the certificate made out to it: a trusted name
		// showing another host's certificate fails, and so does a matching pair outside the list.
		assertTrue(verifier.verify("charts.example", sessionShowingCertificateOf("charts.example")));
		assertFalse(verifier.verify("charts.example", elsewhere));
		assertFalse(verifier.verify("elsewhere.example", elsewhere));
	}

	/** A TLS session whose server shows a certificate made out to host, made by keytool. */
	private static SSLSession sessionShowingCertificateOf(String host) throws Exception {
		final File store = new File(WORK, host + ".p12");
		// keytool refuses an alias already in the store, so a store left from an earlier run is
		// removed first.
		store.delete();
		final Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-keystore", store.getPath(), "-storepass", "changeit", "-alias", host, "-keyalg", "EC",
				"-dname", "CN=" + host, "-ext", "san=dns:" + host).inheritIO().start();
		assertEquals(0, keytool.waitFor());
		final Certificate certificate = KeyStore.getInstance(store, "changeit".toCharArray()).getCertificate(host);
		// Every method of the proxy answers with the one-certificate array, so it suits only calls
		// that expect Certificate[], such as getPeerCertificates.
		return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
				new Class<?>[] { SSLSession.class }, (session, method, arguments) -> new Certificate[] { certificate });
	}

	@Test
	public void aBlankServerVersionAsksForNoUpdate() {
		// The blank version reads as Integer.MIN_VALUE, and with it no update is asked for.
		assertEquals(Integer.MIN_VALUE, ProUpdateFilesDownloader.INSTANCE.getServerVersionNumber());
		assertFalse(ProUpdateFilesDownloader.INSTANCE.isUpdateRequired());
	}
}
