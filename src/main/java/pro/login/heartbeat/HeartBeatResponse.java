/*
 * Exposes a heartbeat response's identity string, message code, token and admin message code
 * through getters only; the class itself never assigns them.
 */
package pro.login.heartbeat;

public class HeartBeatResponse {
	private String IdentityString;
	private String MessageCode;
	private String Token;
	private String AdminMessageCode;

	public String getidentityString() {
		return IdentityString;
	}

	public String getMessagecode() {
		return MessageCode;
	}

	public String gettoknumber() {
		return Token;
	}

	public String getadminmsgcode() {
		return AdminMessageCode;
	}
}
