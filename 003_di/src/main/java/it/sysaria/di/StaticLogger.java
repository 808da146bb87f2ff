package it.sysaria.di;

import java.io.PrintStream;
import java.util.Date;

public class StaticLogger {

	/**
	 * Used to set the indentation of messages
	 * */
	protected static int tabs = 0;

	/**
	 * PrintStream to log messages
	 * */
	protected PrintStream out = System.out;

	/**
	 * This Constructor is private, instances are created through the factory
	 * */
	private StaticLogger() {}
	
	/**
	 * For factory usage only
	 * */
	static StaticLogger newInstance() {
		return new StaticLogger();
	}

	public static StaticLogger getInstance() {
		return LoggerFactory.getStaticLogger();
	}

	public int getTabs() {
		return tabs;
	}

	public void setTabs(int tabs) {
		// Tabs is static, so this changes the indentation of every instance, not just this one.
		StaticLogger.tabs = tabs;
	}

	public void setOutPrintStream(PrintStream out) {
		this.out = out;
	}

	private void printTabs() {
		// Zero or negative tabs print no indentation.
		for(int i=1; i<=tabs; i++) out.print("\t");
	}

	public void log(String aString) {
		printTabs();
		// Each message is stamped with the time of this call.
		out.println("[" + new Date(System.currentTimeMillis()) + "]: " + aString);
	}
	
	public PrintStream getOutPrintStream(){
		return out;
	}
}
