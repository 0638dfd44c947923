/*
 * Turns a user id and password into request XML, sends it to the authentication web service, and
 * pulls the message code from the reply. Login treats the empty string returned on any failure as
 * an error.
 */
package pro.login.login;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.login.webservice.WebServiceClient;
import pro.login.webservice.XML;

public class LoginProcess {
    private static Logger log = LoggerFactory.getLogger(LoginProcess.class);

    private static final WebServiceClient wsclient = new WebServiceClient();
    private static final XML xml=XML.INSTANCE;

    public static String login(String userid, String pass) {
        try {
            String xmldata;
            xmldata = xml.toxml(userid, pass);
            log.info("Will authenticate user {}",userid);
            String authresponse = wsclient.authenticate(xmldata);
            // An empty reply is returned as an empty string without parsing, the same result as an
            // exception.
            if (authresponse == "")
                return "";
            String messagecode = xml.getfrmxml(authresponse);
            log.info("Finished authenticating user {} with response code {}",userid,messagecode);
            return messagecode;
        }
        catch (Exception e) {
            log.error("unable to process login message - Login Process", e);
        }
        return "";
    }
}
