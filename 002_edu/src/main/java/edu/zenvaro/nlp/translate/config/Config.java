/*
 * Loads config.properties from the class path once, as UTF-8, when the class initialises, and
 * serves the language and translation model paths from it.
 */
package edu.zenvaro.nlp.translate.config;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Model paths, read from config.properties on the class path.
 */
public class Config {
	private static Properties props = new Properties();
	static {
		try (InputStream is = Config.class.getClassLoader().getResourceAsStream("config.properties")) {
			// If the resource is absent, is is null and building the reader throws; the catch
			// prints the trace and leaves props empty, so both getters then return null.
			props.load(new InputStreamReader(is, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getLangModel() {
		return props.getProperty("langModel");
	}

	public static String getTransModel() {
		return props.getProperty("transModel");
	}
}
