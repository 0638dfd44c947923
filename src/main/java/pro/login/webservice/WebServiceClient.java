/*
 * Wraps a SOAP login port held in static fields shared by all instances. initservice builds it
 * once: it installs the trusted-host verifier as the default for every HttpsURLConnection, reads
 * the endpoint from a local file, and creates the service and port. authenticate calls initservice
 * first, while the heartbeat, logout and message calls use the port directly. Every call catches
 * its exceptions, logs them, and returns an empty string.
 */
package pro.login.webservice;

import com.brirevel.AuthenticateUser;
import com.brirevel.GetMessage;
import com.brirevel.HeartBeat;
import com.brirevel.LogOut;
import com.brirevel.NChartLoginPort;
import com.brirevel.NChartLoginService;
import com.brirevel.ObjectFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebServiceClient {
	private static Logger log = LoggerFactory.getLogger(WebServiceClient.class);
	private static NChartLoginService service = null;
	private static NChartLoginPort soapservice = null;
	private final ObjectFactory objf = new ObjectFactory();
	private static final QName brirevelWebServiceQName = new QName("https://brirevel.com/zoap/nchartlogin/server", "NChartLoginService");
	
	public String authenticate(String username){
	String authresp = "";
	boolean authok = true;
	try{
		// A false result means setup failed, so the empty response is returned without calling the
		// service.
		authok = initservice();
		if(authok){
	    AuthenticateUser authuser = objf.createAuthenticateUser();
		authuser.setAuthenticateUserRequest(username);
		authresp = soapservice.authenticateUser(username);
		}
	}catch(Exception e){
		log.error("Login - WebService Client - Error while authenticating...");
		authresp = "";
	}
	return authresp;
	}
	public boolean initservice() {
	      boolean rtnVal = true;
		try {
			// Only the first successful call does the setup, and later calls return true at once.
			// A failure leaves service null, so the next call tries again.
			if (service == null) {
                              //accept only the configured trusted host names for HTTPS
                             HttpsURLConnection.setDefaultHostnameVerifier(new NCDEXSSLHostnameVerifier());
                             String webServiceUrl = "";
                             // The endpoint is the first line of WSURL.txt, resolved against the
                             // working directory. A missing file, or a first line that is empty or
                             // absent, makes the reader or the URL constructor throw, and the
                             // method returns false.
                             BufferedReader br = new BufferedReader(new FileReader("WSURL.txt"));
                                 try {
                                    String line = br.readLine();
                                    System.out.println(line);
                                    if(line != null) {
                                        webServiceUrl = line;
                                      }
                      
                                 } finally {
                                     // Closed in finally so the file handle is released even if
                                     // readLine throws.
                                     br.close();
                                 }
                            System.out.println(webServiceUrl);
                            log.info("Using webservice url {}", webServiceUrl);
				service = new NChartLoginService(new URL(webServiceUrl), brirevelWebServiceQName);
				soapservice = service.getNChartLoginPort();
							rtnVal = true;
			}
		} catch (Exception e) {
			log.error("Unable to access the Webservice..." + e.getMessage());
			rtnVal = false;
		}
		return rtnVal;
	}

	/* Authentication Method Invocation Ends Here */

	public String getheartbeatreq(String data) {
		// Uses soapservice without calling initservice, so it depends on an earlier successful
		// setup; otherwise the call throws, is logged, and an empty string is returned. Logout and
		// message requests behave the same way.
		String hbresp = "";
		try {
			HeartBeat hbreq = objf.createHeartBeat();
			hbreq.setHeartBeatRequest(data);
			hbresp = soapservice.heartBeat(data);
		} catch (Exception e) {
			log.error("Error heartbeating", e);
		}
		return hbresp;
	}

	public String getlogoutreq(String data) {
		String logresp = "";
		try {
			LogOut lgreq = objf.createLogOut();
			lgreq.setLogOutRequest(data);
			logresp = soapservice.logOut(data);
		} catch (Exception e) {
			log.error("Error sending logout request", e);
		}
		return logresp;
	}

	public String getadminmessagereq(String data) {
		String msgresp = "";
		try {
			GetMessage gmreq = objf.createGetMessage();
			gmreq.setGetMessageRequest(data);
			msgresp = soapservice.getMessage(data);
		} catch (Exception e) {
			log.error("Error getting AdminMessage", e);
		}
		return msgresp;
	}

}
