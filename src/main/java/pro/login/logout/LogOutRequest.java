/*
 * Holds the fields of a logout request, set only through setters; the identity string has a fixed
 * default that a setter can replace.
 */
package pro.login.logout;

public class LogOutRequest {
    private String IdentityString = "NCDEXFUT";
    private String UserName;
    private String Token;

    public void setIdentityString(String idstring) {
        IdentityString = idstring;
    }

    public void setusername(String uname) {
        UserName = uname;
    }

    public void settoken(String token) {
        Token = token;
    }

}
