/*
 * Holds the identity string and admin message code for a message request, with a default identity
 * string until setIdentityString replaces it.
 */
package pro.login.adminmessage;

public class GetMessageRequest {

	private String IdentityString = "NCDEXFUT";
	private String AdminMessageCode;

	public void setIdentityString(String idstring) {
		this.IdentityString = idstring;
	}

	public void setMessageCode(String msgcode) {
		this.AdminMessageCode = msgcode;

	}

	public String getMessageCode() {
		return AdminMessageCode;

	}

	public String getIdentityString() {
		return IdentityString;
	}

}
