/*
 * Starts the stand-ins of the outside servers on this machine, run from the project's root: the NChartLogin web
 * service at http://localhost:8090/nchartlogin (WSURL.txt) with stubs/login, and the data server at localhost:8091
 * (NChartsPro.properties) serving stubs/data.
 */
package stubs;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandIns {

	private static final Logger log = LoggerFactory.getLogger(StandIns.class);

	private StandIns() {
	}

	public static void main(String[] args) throws IOException {
		NChartLoginStandIn.start(8090, new File("stubs/login"));
		DataServerStandIn.start(8091, new File("stubs/data"));
		log.info("NChartLogin web service stand-in on http://localhost:8090/nchartlogin, data server stand-in on http://localhost:8091");
	}
}
