/*
 * Sends info messages to one shared java.util.logging logger named after this class, so handlers
 * added under that name receive them.
 */
package edu.zenvaro.nlp.log;

import java.util.logging.Logger;

public class LoggerEx {
	private static Logger logger = Logger.getLogger(LoggerEx.class.getName());

	public static void writeInfo(String info) {
		logger.info(info);
	}
}
