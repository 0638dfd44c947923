/*
 * Builds and parses the XML bodies exchanged with the login web service. XStream is used with a
 * class-name alias for each message type; outgoing fields are encrypted with EncryptionHelper and
 * incoming ones decrypted. One shared instance holds reusable request objects and the session
 * state: the token and the admin message code, both captured from successful authentication and
 * heartbeat responses. A successful authentication also passes group ids and the entitlement level
 * to User. On null input the parsers return null; a failed authentication parse returns null,
 * while the other methods return an empty string.
 */
package pro.login.webservice;

import app.User;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.net.InetAddress;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.login.adminmessage.GetMessageRequest;
import pro.login.adminmessage.GetMessageResponse;
import pro.login.auth.AuthenticateUserRequest;
import pro.login.auth.AuthenticateUserResponse;
import pro.login.auth.AuthenticationCodes;
import pro.login.heartbeat.HeartBeatCodes;
import pro.login.heartbeat.HeartBeatRequest;
import pro.login.heartbeat.HeartBeatResponse;
import pro.login.logout.LogOutRequest;
import pro.login.logout.LogOutResponse;

public class XML {
	private static Logger log = LoggerFactory.getLogger(XML.class);
	/**
	 * One request object per message type is reused, and each builder overwrites the fields it
	 * sets before serialising.
	 */
	private final AuthenticateUserRequest authrequest = new AuthenticateUserRequest();
	private final HeartBeatRequest hbrequest = new HeartBeatRequest();
	private final LogOutRequest lgrequest = new LogOutRequest();
	private final GetMessageRequest gmsgrequest = new GetMessageRequest();
	/**
	 * Set by getfrmxml and heartbeatgetfromxml, and read through gettoken, which trims it and maps
	 * null to an empty string.
	 */
	private String authToken;
	private String admincode;
	public static final XML INSTANCE = new XML();
	private final EncryptionHelper xencryption = EncryptionHelper.INSTANCE;
	private XML() {
	}
	// ==========================Authentication==========================>
	public String getfrmxml(String xmldata) {
		try {
			if (xmldata == null) {
				return null;
			}
			XStream xstream = new XStream(new DomDriver());
			// The alias maps the root element to the simple class name, so the element is matched
			// without a package prefix.
			xstream.alias(AuthenticateUserResponse.class.getSimpleName(), AuthenticateUserResponse.class);
			AuthenticateUserResponse response = (AuthenticateUserResponse) xstream.fromXML(xmldata);
			// decrypt returns null for blank or undecryptable input, and trimToEmpty turns that
			// into an empty string so the check below reports NORESPONSE.
			String messageCode = StringUtils.trimToEmpty(xencryption.decrypt(response.getMessagecode()));
			if (StringUtils.isBlank(messageCode.trim())) {
				return "NORESPONSE";
			}
			// Non-success codes are returned as they are, without touching the token or User.
			if (!AuthenticationCodes.isSuccessfulAuthenticationCode(messageCode.trim())) {
				return messageCode;
			}
			// If the token fails to decrypt, trim throws, and the catch returns null even though
			// the code was a success. The same happens for a null version inside
			// setentitlementlevel, which runs before setgrouptype.
			authToken = xencryption.decrypt(response.gettoknumber()).trim();
			final String groupType = xencryption.decrypt(response.getgrouptype());
			final String version = xencryption.decrypt(response.getversion());
			setentitlementlevel(version);
			setgrouptype(groupType);
			return messageCode;
		} catch (Exception e) {
			log.error("Unable to parse xml data", e);
			return null;
		}
	}
	public String toxml(String uname, String pwd) {
		try {
			if (StringUtils.isBlank(uname) || StringUtils.isBlank(pwd)) {
				return null;
			}
			InetAddress ip;
			// getLocalHost can throw UnknownHostException, which the catch turns into null.
			ip = InetAddress.getLocalHost();
			final String ipaddress = ip.getHostAddress();
			authrequest.setusername(xencryption.encrypt(uname));
			authrequest.setpassword(xencryption.encrypt(pwd));
			authrequest.setIdentityString("NCDEXFUT");
			authrequest.setIPaddress(xencryption.encrypt(ipaddress));
			XStream xstrm = new XStream(new DomDriver());
			xstrm.alias(AuthenticateUserRequest.class.getSimpleName(), AuthenticateUserRequest.class);
			return xstrm.toXML(authrequest);
		} catch (Exception e) {
			log.error("Unable to convert data to xml", e);
			return null;
		}
	}
	// ==========================Authentication==========================>
	// ==========================HeartBeat==========================>
	public String heartbeattoxml(String uname, String utctime, String token) {
		try {
			// Arguments are not checked here, so a blank one makes encrypt return null for that
			// field.
			hbrequest.setIdentityString("NCDEXFUT");
			hbrequest.setusername(xencryption.encrypt(uname));
			hbrequest.settoken(xencryption.encrypt(token));
			hbrequest.setutctime(xencryption.encrypt(utctime));
			XStream xstrm = new XStream(new DomDriver());
			xstrm.alias(HeartBeatRequest.class.getSimpleName(), HeartBeatRequest.class);
			return xstrm.toXML(hbrequest);
		} catch (Exception e) {
			log.error("Unable to convert heartbeat data to xml", e);
			return "";
		}
	}
	public String heartbeatgetfromxml(String heartbeatdata) {
		try {
			if (StringUtils.isBlank(heartbeatdata)) {
				return null;
			}
			XStream xstream = new XStream(new DomDriver());
			xstream.alias(HeartBeatResponse.class.getSimpleName(), HeartBeatResponse.class);
			HeartBeatResponse response = (HeartBeatResponse) xstream.fromXML(heartbeatdata);
			final String hbcode = xencryption.decrypt(response.getMessagecode());
			// A null hbcode makes trim throw, and the catch returns an empty string. The token and
			// admin code are updated only on a successful heartbeat.
			if (StringUtils.isBlank(hbcode.trim()) || !HeartBeatCodes.isSuccessfulHeartbeat(hbcode.trim())) {
				return hbcode;
			}
			authToken = xencryption.decrypt(response.gettoknumber());
			admincode = xencryption.decrypt(response.getadminmsgcode());
			return hbcode;
		} catch (Exception e) {
			log.error("Unable to parse heartbeat from xml", e);
			return "";
		}
	}
	// ==========================HeartBeat==========================>
	// ==========================Logout==========================>
	public String logouttoxml(String uname, String token) {
		try {
			lgrequest.setIdentityString("NCDEXFUT");
			lgrequest.setusername(xencryption.encrypt(uname));
			lgrequest.settoken(xencryption.encrypt(token));
			XStream xstrm = new XStream(new DomDriver());
			xstrm.alias(LogOutRequest.class.getSimpleName(), LogOutRequest.class);
			return xstrm.toXML(lgrequest);
		} catch (Exception e) {
			log.error("Unable to convert logout message to xml", e);
			return "";
		}
	}
	public String logoutfrmxml(String logoutdata) {
		try {
			if (logoutdata == null) {
				return null;
			}
			XStream xstrm = new XStream(new DomDriver());
			xstrm.alias(LogOutResponse.class.getSimpleName(), LogOutResponse.class);
			final LogOutResponse response = (LogOutResponse) xstrm.fromXML(logoutdata);
			// A code that fails to decrypt is null, so trim throws and an empty string is
			// returned.
			return xencryption.decrypt(response.getMessagecode()).trim();
		} catch (Exception e) {
			log.error("Unable to parse logout msg from xml", e);
			return "";
		}
	}
	// ==========================LogOut==========================>
	// ==========================AdminMessage==========================>
	public String admincodetoxml(String msgcode) {
		try {
			gmsgrequest.setIdentityString("NCDEXFUT");
			gmsgrequest.setMessageCode(xencryption.encrypt(msgcode));
			XStream xstream = new XStream(new DomDriver());
			xstream.alias(GetMessageRequest.class.getSimpleName(), GetMessageRequest.class);
			return xstream.toXML(gmsgrequest);
		} catch (Exception e) {
			log.error("Unable to convert adminmsg code to xml", e);
			return "";
		}
	}
	public String admincodefromxml(String adminmsgdata) {
		try {
			if (adminmsgdata == null) {
				return null;
			}
			XStream xstream = new XStream(new DomDriver());
			xstream.alias(GetMessageResponse.class.getSimpleName(), GetMessageResponse.class);
			GetMessageResponse response = (GetMessageResponse) xstream.fromXML(adminmsgdata);
			return xencryption.decrypt(response.getMessage()).trim();
		} catch (Exception e) {
			log.error("Unable to parse adminmessage from xml", e);
			return "";
		}
	}
	// ==========================AdminMessage==========================>
	public String gettoken() {
		return StringUtils.trimToEmpty(authToken);
	}
	public String getadmincode() {
		return StringUtils.trimToEmpty(admincode);
	}
	public void setgrouptype(String groupType) {
		IntArrayList grpid = new IntArrayList();
		// The '$' is escaped because split takes a regex. Example: "12$7$$x$30" splits into 12, 7,
		// "", x and 30, which keeps [12, 7, 30].
		String ids[] = groupType.trim().split("\\$");
		for (String id : ids) {
			if (StringUtils.isNotBlank(id) && StringUtils.isNumeric(id)) {
				// isNumeric accepts digits only, so signed values are skipped. A digit run too
				// long for an int makes parseInt throw, and the caller's catch receives that
				// exception.
				grpid.add(Integer.parseInt(id));
			}
		}
		// An empty array is passed when no id qualifies, which replaces any earlier restrictions.
		User.setContentRestrictions(grpid.toIntArray());
	}
	public void setentitlementlevel(String version) {
		// A non-numeric version leaves the current feature level unchanged; "3" sets it to 3.
		if (StringUtils.isNumeric(version.trim())) {
			User.setFeatureMaster(Integer.parseInt(version.trim()));
		}
	}
}
