/*
 * A mutable holder filled in while logging starts: the log file path, the crash log path and a
 * status text. Each is empty until it is set, and toString puts all three on one line for the log.
 */
package uk.co.mivotor.utils.logging;

/**
 * Where the logs are written and whether logging started ("OK" or "Failed ...").
 */
public class LoggingStatus {

	private String logFile = "";
	private String crashLogFile = "";
	private String status = "";

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(final String logFile) {
		this.logFile = logFile;
	}

	public String getCrashLogFile() {
		return crashLogFile;
	}

	public void setCrashLogFile(final String crashLogFile) {
		this.crashLogFile = crashLogFile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "LoggingStatus [logFile=" + logFile + ", crashLogFile=" + crashLogFile + ", status=" + status + "]";
	}
}
