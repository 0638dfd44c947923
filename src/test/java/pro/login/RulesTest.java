package pro.login;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import app.User;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import pro.login.auth.AuthenticationCodes;
import pro.login.download.ProUpdateFilesDownloader;
import pro.login.heartbeat.HeartBeatCodes;
import pro.login.webservice.EncryptionHelper;
import pro.login.webservice.NCDEXSSLHostnameVerifier;
import pro.login.webservice.XML;

public class RulesTest {

	@BeforeClass
	public static void settings() throws Exception {
		final File data = emptyFolder("data");
		write(new File(data, "xpro/version.txt"), " \r\n");
		prepare(WORK, HOME, closedPort(), port(dataServer(data)), "trusted.hosts=localhost,charts.example");
	}

	@Test
	public void authenticationCodes() {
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
		assertEquals("Invalid heartbeat code", HeartBeatCodes.getDescriptionForheartbeatCode("03"));
	}

	@Test
	public void encryptionPadsOnTheLeftAndRoundTrips() throws Exception {
		final EncryptionHelper encryption = EncryptionHelper.INSTANCE;
		final String encrypted = encryption.encrypt("demo");
		assertEquals(32, encrypted.length());
		assertEquals("~~~~~~~~~~~~demo", encryption.decrypt(encrypted));
		assertEquals("~~~~~~~~~~~~demo", encryption.decrypt(encrypted.toLowerCase()));
		assertEquals("sixteen chars ok", encryption.decrypt(encryption.encrypt("sixteen chars ok")));
		assertNull(encryption.encrypt(" "));
		assertNull(encryption.decrypt(""));
	}

	@Test
	public void groupTypeAndFeatureLevelOfTheLoginAnswer() {
		XML.INSTANCE.setgrouptype("1$2$x");
		assertArrayEquals(new int[] { 1, 2 }, User.getContentRestrictions());
		XML.INSTANCE.setentitlementlevel(" 5 ");
		XML.INSTANCE.setentitlementlevel("five");
		assertEquals(5, User.getFeatureMaster());
	}

	@Test
	public void onlyTheConfiguredHostsAreTrusted() {
		final NCDEXSSLHostnameVerifier verifier = new NCDEXSSLHostnameVerifier();
		assertTrue(verifier.verify("charts.example", null));
		assertFalse(verifier.verify("elsewhere.example", null));
	}

	@Test
	public void aBlankServerVersionAsksForNoUpdate() {
		assertEquals(Integer.MIN_VALUE, ProUpdateFilesDownloader.INSTANCE.getServerVersionNumber());
		assertFalse(ProUpdateFilesDownloader.INSTANCE.isUpdateRequired());
	}
}
