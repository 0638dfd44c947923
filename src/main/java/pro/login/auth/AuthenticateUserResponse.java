/*
 * Holds an authentication reply: message code, token, account number, group type and version are
 * read-only, while the identity string has a setter and is also a public field.
 */
package pro.login.auth;

public class AuthenticateUserResponse {

	public String IdentityString;
	private String MessageCode;
	private String Token;
	private String AccountNumber;
	private String GroupType;
	private String Version;

	public void setIdentityString(String IdentityString) {
		this.IdentityString = IdentityString;
	}

	public String getidentityString() {
		return IdentityString;
	}

	public String getMessagecode() {
		return MessageCode;
	}

	public String getAccnumber() {
		return AccountNumber;
	}

	public String gettoknumber() {
		return Token;
	}

	public String getgrouptype() {
		return GroupType;
	}

	public String getversion() {
		return Version;
	}

}
