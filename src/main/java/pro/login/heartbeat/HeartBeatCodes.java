/*
 * Maps server heartbeat status codes to readable text and tests for the success code; an unknown
 * or null code gets a fixed fallback description.
 */
package pro.login.heartbeat;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class HeartBeatCodes {

	private static final Map<String, String> heartBeatCodesMap = ImmutableMap.of("01", "User has been forced out",
			"02", "Session not alive", "04", "Successfule heartbeat");

	public static final String getDescriptionForheartbeatCode(String code) {
		if (heartBeatCodesMap.containsKey(code))
			return heartBeatCodesMap.get(code);
		else
			return "Invalid heartbeat code";
	}

	public static final boolean isSuccessfulHeartbeat(String code) {
		return "04".equals(code);
	}
}
