/*
 * Holds the fields of a login request (identity string, user name, password and IP address), each
 * set and read through simple accessors.
 */
package pro.login.auth;

public class AuthenticateUserRequest {

	private String IdentityString;
	private String UserName;
	private String Password;
	private String IPAddress;

	public void setusername(String UserName) {
		this.UserName = UserName;
	}

	public void setpassword(String Password) {
		this.Password = Password;
	}

	public void setIdentityString(String IdentityString) {
		this.IdentityString = IdentityString;
	}

	public String getIdentityString() {
		return IdentityString;
	}

	/**
	 * Delegates to setIPAddress, so both spellings write the same field.
	 */
	public void setIPaddress(String IPAddress) {
		this.setIPAddress(IPAddress);
	}

	public String getIPAddress() {
		return IPAddress;
	}

	public void setIPAddress(String iPAddress) {
		IPAddress = iPAddress;
	}

	public String getUserName() {
		return UserName;
	}

	public String getPassword() {
		return Password;
	}

}
