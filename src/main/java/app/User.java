package app;

/**
 * The user who logged in, with the content restrictions (group types) and the feature level of the login's answer.
 */
public final class User {

	private static String username;
	private static int[] contentRestrictions = new int[0];
	private static int featureMaster;

	private User() {
	}

	public static void setUsername(String name) {
		username = name;
	}

	public static void setContentRestrictions(int[] groupTypes) {
		contentRestrictions = groupTypes;
	}

	public static int[] getContentRestrictions() {
		return contentRestrictions;
	}

	public static void setFeatureMaster(int level) {
		featureMaster = level;
	}

	public static int getFeatureMaster() {
		return featureMaster;
	}
}
