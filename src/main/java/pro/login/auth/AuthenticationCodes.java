/*
 * Maps authentication result codes to user-facing text and tells whether a code means success.
 */
package pro.login.auth;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class AuthenticationCodes {

	public static final String SUCCESSFUL_AUTH_CODE = "04";
	/**
	 * Immutable, so the entries are fixed when the class loads; the ERROR and NORESPONSE keys sit
	 * alongside the numeric codes.
	 */
	private static final Map<String, String> authenticationCodesMap = new ImmutableMap.Builder<String, String>()
			.put("01", "Invalid Credentials").put("02", "Your subscription has expired")
			.put("03", "The user is already logged in")
			.put("ERROR", "There was a problem with your network connectivity. \r\nPlease contact your administrator")
			.put("NORESPONSE",
					"There was no response from the authentication server. Please contact your administrator")
			.put("04", "Login succesful").build();

	/**
	 * Any code not in the map gets a generic text rather than null.
	 */
	public static final String getDescriptionForAuthenticationCode(String code) {
		return authenticationCodesMap.containsKey(code) ? authenticationCodesMap.get(code)
				: "Invalid authentication code";

	}

	public static final boolean isSuccessfulAuthenticationCode(String code) {
		// The constant comes first, so a null code compares unequal and yields false.
		return StringUtils.equals(SUCCESSFUL_AUTH_CODE, code);
	}

}
