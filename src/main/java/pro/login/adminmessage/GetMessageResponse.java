/*
 * Read-only holder for a reply's identity string and admin message text.
 */
package pro.login.adminmessage;

public class GetMessageResponse {

	private String IdentityString;
	private String AdminMessage;

	public String getMessage() {
		return AdminMessage;
	}

	public String getidentityString() {
		return IdentityString;
	}

}
