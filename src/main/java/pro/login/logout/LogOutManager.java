/*
 * Ends the session. When the XML helper holds a login token, it sends a logout request carrying
 * Login's user id and checks the reply code, and it always stops heartbeats afterwards.
 */
package pro.login.logout;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.login.heartbeat.HeartBeatManager;
import pro.login.login.Login;
import pro.login.webservice.WebServiceClient;
import pro.login.webservice.XML;

public class LogOutManager {
    private static Logger log = LoggerFactory.getLogger(LogOutManager.class);

    public static void logout() {
        try {
            XML xml = XML.INSTANCE;
            String loginToken = xml.gettoken();
            // Without a token no request is sent, but the finally block still stops heartbeats.
            if (StringUtils.isNotBlank(loginToken)) {
                WebServiceClient wsclient = new WebServiceClient();
                String logoutdata = xml.logouttoxml(Login.getuserid(), loginToken);
                String logresponse = wsclient.getlogoutreq(logoutdata);
                String logcode = xml.logoutfrmxml(logresponse);
                // Only a trimmed code of 04, ignoring case, counts as success; any other code,
                // including null, just logs a warning.
                if (!StringUtils.equalsIgnoreCase("04", StringUtils.trim(logcode))) {
                    log.warn("Unable to logout successfully.Received code {}", logcode);
                }
            }
        }
        catch (Exception e) {
            log.error("Unable to send logout response", e);
        }
        finally {
            // Runs even when building, sending or parsing the request throws.
            HeartBeatManager.stopHeartBeats();
        }
    }
}
