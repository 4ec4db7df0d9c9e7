/*
 * Configures a log4j logger named after this class so that it writes only to standard output, at
 * INFO level and above, using a console pattern held in a static field. All setup happens in
 * initlogger, while getLogger only fetches that same named logger and applies nothing itself.
 */
package com.miribex.log;

import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Some class to manage logger's (allow modification of stacktrace info,add
 * appander(s),set level of debug)
 * 
 * 
 */
public class LoggerTrace extends Logger {
	private static String patternLogConsole = "%d %-5p -  %m (%F %L) %n";
	private static String patternLogFichier = "%d [%t] %-5p - %m - (%F %L) %n";

	private static Logger loggert;

	protected LoggerTrace() throws IOException {
		// Appel au constructeur de Logger
		super("log Trace");

	}

	/**
	 * Built during class initialisation from patternLogConsole, which is declared earlier and so
	 * is already set. Calling setPatternLogConsole afterwards does not change this appender's
	 * layout.
	 */
	private static ConsoleAppender consoleAppender = new ConsoleAppender(new PatternLayout(
			patternLogConsole), "System.out");

	public static void initlogger() {
		loggert = Logger.getLogger(LoggerTrace.class);
		loggert.setLevel(Level.INFO);
		// Clearing appenders first keeps repeated calls from attaching the console appender more
		// than once and duplicating each message.
		loggert.removeAllAppenders();
		loggert.addAppender(consoleAppender);
	}

	public static String getPatternLogConsole() {
		return patternLogConsole;
	}

	public static void setPatternLogConsole(String patternLogConsole) {
		LoggerTrace.patternLogConsole = patternLogConsole;
	}

	public static String getPatternLogFichier() {
		return patternLogFichier;
	}

	public static void setPatternLogFichier(String patternLogFichier) {
		LoggerTrace.patternLogFichier = patternLogFichier;
	}

	/**
	 * log4j returns the same logger instance for the same name, so this is the logger set up by
	 * initlogger once that has run.
	 */
	public static Logger getLogger() {
		return Logger.getLogger(LoggerTrace.class);
	}
}
