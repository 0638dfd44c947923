package app;

import pro.login.download.HistoricalFileDownloader;
import pro.login.login.Login;
import pro.login.logout.LogOutManager;

/**
 * Starts NChartsPro: the login, then the chart data download. The heartbeats keep it running; its exit logs the
 * user out.
 */
public final class NChartsPro {

	private NChartsPro() {
	}

	public static void main(String[] args) {
		if (Login.auth()) {
			Runtime.getRuntime().addShutdownHook(new Thread(LogOutManager::logout, "NChartsPro-Logout"));
			HistoricalFileDownloader.INSTANCE.Downloadchartfiles();
		}
	}
}
