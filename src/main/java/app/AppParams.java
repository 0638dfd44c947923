/*
 * Holds the connection settings: comma-separated server lists read once from the settings, and an
 * ordered data server list whose first entry sets the four download URLs.
 */
package app;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pro.config.ConfigurationManager;

/**
 * The connection parameters: the servers offered in the settings, the data servers in use and the URLs of the files
 * on the primary one.
 */
public final class AppParams {

	/**
	 * An unset or blank setting gives an empty array, and each entry is stripped of surrounding
	 * whitespace.
	 */
	public static final String[] serverNames = settingList("server.names");
	public static final String[] serverIps = settingList("server.ips");
	public static final String[] trustedHost = settingList("trusted.hosts");

	public static String spreadurl;
	public static String versionget;
	public static String ltdget;
	public static String histfile;

	private static final List<String> dataServerIPs = new ArrayList<>();

	static {
		// Must follow the list's declaration, as static initializers run in text order and the
		// list would still be null.
		setDataServerIP(ConfigurationManager.getStringValue("data.server", "charts.server.example"), true);
	}

	private AppParams() {
	}

	private static String[] settingList(String key) {
		return StringUtils.stripAll(StringUtils.split(ConfigurationManager.getStringValue(key, ""), ','));
	}

	public static void setDataServerIP(String ip, boolean primary) {
		// Removing first keeps entries unique: with [a, b], making b primary gives [b, a] and URLs
		// on b, while adding c as secondary gives [b, a, c] and leaves the URLs alone.
		dataServerIPs.remove(ip);
		dataServerIPs.add(primary ? 0 : dataServerIPs.size(), ip);
		final String xpro = "http://" + getDataServerIP(0) + "/xpro";
		versionget = xpro + "/version.txt";
		ltdget = xpro + "/ltd.txt";
		histfile = xpro + "/hist";
		spreadurl = xpro + "/spread";
	}

	public static String getDataServerIP(int index) {
		return dataServerIPs.get(index);
	}
}
