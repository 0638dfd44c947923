/*
 * Holds a logout reply's identity string and message code, readable only through getters.
 */
package pro.login.logout;

public class LogOutResponse {
    private String IdentityString;
    private String MessageCode;

    public String getidentityString() {
        return IdentityString;
    }

    public String getMessagecode() {
        return MessageCode;
    }
}
