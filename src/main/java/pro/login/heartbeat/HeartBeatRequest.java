/*
 * Mutable holder for a heartbeat request's fields, filled only through setters; the identity
 * string starts with a preset value that a setter can replace.
 */
package pro.login.heartbeat;

public class HeartBeatRequest {

	private String IdentityString = "NCDEXFUT";
	private String UserId;
	private String Token;
	private String UTC;

	public void setusername(String uname) {
		UserId = uname;
	}

	public void setIdentityString(String idstring) {
		IdentityString = idstring;
	}

	public void setutctime(String utctime) {
		UTC = utctime;
	}

	public void settoken(String token) {
		Token = token;
	}
}
