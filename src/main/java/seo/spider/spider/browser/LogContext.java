/*
 * Builds the prefix that starts each render log line, tying the line to a thread, browser instance
 * and allocation, plus the state and method that logged it.
 */
package seo.spider.spider.browser;

public class LogContext {
    private final BrowserInstance instance;
    private final String threadName;
    private final String browserUrl;
    private final int allocationId;

    public LogContext(BrowserInstance instance, String browserUrl, int allocationId) {
        this.instance = instance;
        // The thread name is captured at construction, so every prefix names the thread that
        // created the context, even when a call runs on another thread.
        this.threadName = Thread.currentThread().getName();
        this.browserUrl = browserUrl;
        this.allocationId = allocationId;
    }

    // Build a helpful log message prefix
    public String describeCall(String stateName, String methodName) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(this.threadName);
        sb.append(",browser ");
        sb.append(this.instance.getInstanceNumber());
        sb.append(",allocation ");
        sb.append(this.allocationId);
        sb.append("] ");
        sb.append(stateName);
        sb.append(".");
        sb.append(methodName);
        sb.append("() ");
        sb.append("browserURL=");
        sb.append(this.browserUrl);
        sb.append(" - ");
        return sb.toString();
    }
}
