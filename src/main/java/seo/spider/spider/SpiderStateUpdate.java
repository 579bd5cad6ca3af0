/*
 * Progress value object: the one-argument constructor reports a URL with no known total, while the
 * three-argument one carries completed and total counts and marks the total as known.
 */
package seo.spider.spider;

/**
 * Simple data object carrying an update about the state of the spider.
 */
public class SpiderStateUpdate {
	private String url;
	private int completed;
	private int total;
	/**
	 * Tells a real total of 0 apart from an unknown total, which also reads as 0.
	 */
	private boolean hasTotal;

	public SpiderStateUpdate(String url) {
		this.url = url;
		this.completed = 0;
		this.total = 0;
		this.hasTotal = false;
	}
	
	public SpiderStateUpdate(String url, int completed, int total) {
		this.url = url;
		this.completed = completed;
		this.total = total;
		this.hasTotal = true;
	}
	
	public String getUrl() {
		return url;
	}
	
	public int getTotal() {
		return total;
	}
	
	public int getCompleted() {
		return completed;
	}

	public boolean isTotalKnown() {
		return hasTotal;
	}
	
	@Override
	public String toString() {
		return "SpiderStateStoreUpdateData [mCompleted=" + completed + ", mTotal="
				+ total + "]";
	}
}
