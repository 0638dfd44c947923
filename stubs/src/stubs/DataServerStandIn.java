/*
 * Stand-in for the data server that serves the version, update and chart files, which can't be had here: a plain
 * HTTP file server on localhost serving a folder. What is there is served, what is not gets 404.
 */
package stubs;

import com.google.common.io.Files;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public final class DataServerStandIn {

	private DataServerStandIn() {
	}

	/** Serves the folder at http://localhost:port/ (0: a free port). */
	public static HttpServer start(int port, File folder) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			final File file = new File(folder, exchange.getRequestURI().getPath());
			final byte[] body = file.isFile() ? Files.toByteArray(file) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
