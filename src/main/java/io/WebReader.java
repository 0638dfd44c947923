/*
 * Fetches data server files by URL, either as whole byte bodies or line by line through a Guava
 * LineProcessor.
 */
package io;

import com.google.common.base.Charsets;
import com.google.common.io.LineProcessor;
import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads files from the data server.
 */
public final class WebReader {

	private static final Logger log = LoggerFactory.getLogger(WebReader.class);

	private WebReader() {
	}

	/** The body of the url, or null where it can't be read. */
	public static byte[] readUrlAndGetResponseBytes(String url) {
		// Any read failure, including a malformed URL, is logged and turned into null, so callers
		// must check for it.
		try {
			return Resources.toByteArray(new URL(url));
		} catch (IOException e) {
			log.warn("Unable to read {}: {}", url, e.toString());
			return null;
		}
	}

	public static byte[] readVersion(String url) {
		return readUrlAndGetResponseBytes(url);
	}

	/**
	 * Unlike the byte readers, read failures propagate to the caller.
	 */
	public static <T> T readUrlAndGetReponseContentLinesFromUrl(String url, LineProcessor<T> processor)
			throws IOException {
		return Resources.readLines(new URL(url), Charsets.UTF_8, processor);
	}
}
