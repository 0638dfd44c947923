/*
 * Accepts an HTTPS host name only if it is in the configured trusted list and also passes the
 * library's standard certificate hostname check.
 */
package pro.login.webservice;

import app.AppParams;

import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.hc.client5.http.ssl.DefaultHostnameVerifier;

public class NCDEXSSLHostnameVerifier implements HostnameVerifier {

	private static HashSet<String> trustedHostsMap = null;

	public NCDEXSSLHostnameVerifier() {

		String[] sTrustedHosts = AppParams.trustedHost;
		// The set is static, so each new verifier replaces the list for all instances.
		trustedHostsMap = new HashSet<String>(Arrays.asList(sTrustedHosts));

	}

	@Override
	public boolean verify(String hostname, SSLSession sslSession) {
		return trustedHostsMap.contains(hostname) && new DefaultHostnameVerifier().verify(hostname, sslSession);

	}

}
