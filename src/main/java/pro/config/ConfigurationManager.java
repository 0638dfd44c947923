/*
 * Loads key-value settings from a UTF-8 properties file once at class load, serves lookups with
 * defaults, and writes the whole set back on every change. A missing or unreadable file leaves the
 * settings empty, so lookups fall back to their defaults.
 */
package pro.config;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's settings, kept in NChartsPro.properties in the working directory.
 */
public final class ConfigurationManager {

	private static final Logger log = LoggerFactory.getLogger(ConfigurationManager.class);

	private static final File settingsFile = new File("NChartsPro.properties");

	private static final Properties settings = new Properties();

	static {
		if (settingsFile.exists()) {
			try (Reader reader = Files.newReader(settingsFile, Charsets.UTF_8)) {
				settings.load(reader);
			} catch (IOException e) {
				log.error("Unable to read the settings file {}", settingsFile.getAbsolutePath(), e);
			}
		}
	}

	private ConfigurationManager() {
	}

	public static String getStringValue(String key, String defaultValue) {
		// A key that is absent, empty or only whitespace yields the default.
		return StringUtils.defaultIfBlank(settings.getProperty(key), defaultValue);
	}

	public static synchronized void setProperty(String key, String value) {
		// The whole file is rewritten with all settings, and a failed write is only logged while
		// the value stays in memory.
		settings.setProperty(key, value);
		try (Writer writer = Files.newWriter(settingsFile, Charsets.UTF_8)) {
			settings.store(writer, "NChartsPro settings");
		} catch (IOException e) {
			log.error("Unable to save the setting {}", key, e);
		}
	}
}
