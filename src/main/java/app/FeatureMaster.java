package app;

import org.apache.commons.lang3.math.NumberUtils;

import pro.config.ConfigurationManager;

/**
 * The features of the program that the settings configure.
 */
public final class FeatureMaster {

	private FeatureMaster() {
	}

	/** How many years of chart data to fetch when there is none yet. */
	public static int TotalChartYrs() {
		return NumberUtils.toInt(ConfigurationManager.getStringValue("chart.years", "1"), 1);
	}
}
