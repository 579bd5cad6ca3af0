/*
 * Holds fixed English text for menus, labels, tooltips, dialogs and list names, each behind its
 * own static method that returns a string literal. No lookup or formatting takes place, so every
 * call gives the same interned string. Some methods have a get prefix and some do not; the prefix
 * does not change what they do.
 */
package uk.co.mivotor.resources.strings;

/**
 * The user interface's own text.
 */
public class UiStrings {

	/**
	 * The private constructor blocks instances; every member is static.
	 */
	private UiStrings() {
	}

	public static String enterUrlTitle() {
		return "Enter URL";
	}

	public static String getAcceptLanguageLabel() {
		return "Accept-Language";
	}

	public static String getAltOptionLabel() {
		return "Alt Option";
	}

	public static String getConfigurationMenuTitle() {
		return "Configuration";
	}

	public static String getCrawlerModeLabel() {
		return "Crawler Mode";
	}

	/**
	 * Tooltip text that goes with the label from getCrawlerModeLabel.
	 */
	public static String getCrawlerModeToolTip() {
		return "How pages are fetched: the plain HTML, or rendered with JavaScript";
	}

	public static String getCrawlRecentMenuTitle() {
		return "Crawl Recent";
	}

	public static String getCustomExtractionLabel() {
		return "Extraction";
	}

	public static String getCustomMenuTitle() {
		return "Custom";
	}

	public static String getCustomSearchLabel() {
		return "Search";
	}

	public static String getDefaultsMenuTitle() {
		return "Default Config";
	}

	public static String getExcludeListLabel() {
		return "Exclude";
	}

	public static String getExitLabel() {
		return "Exit";
	}

	public static String getExportAllLabel() {
		return "Export All";
	}

	public static String getFileMenuTitle() {
		return "File";
	}

	public static String getGoogleAnalyticsLabel() {
		return "Google Analytics";
	}

	/**
	 * The text is "API Access" even though the method name says Google.
	 */
	public static String getGoogleMenuTitle() {
		return "API Access";
	}

	public static String getGoogleSearchConsoleLabel() {
		return "Google Search Console";
	}

	public static String getHeadersMenuTitle() {
		return "HTTP Header";
	}

	public static String getImagesMenuTitle() {
		return "Images";
	}

	public static String getIncludeUrlsLabel() {
		return "Include";
	}

	public static String getLinkOptionLabel() {
		return "Link Option";
	}

	/**
	 * Tooltip text that goes with the label from getLinkOptionLabel.
	 */
	public static String getLinkOptionToolTip() {
		return "Turns the link option on or off";
	}

	public static String getNamedOptionLabel() {
		return "Named Option";
	}

	public static String getOpenLabel() {
		return "Open";
	}

	public static String getOpenRecentMenuTitle() {
		return "Open Recent";
	}

	public static String getProxyLabel() {
		return "Proxy";
	}

	public static String getRefreshViewsLabel() {
		return "Refresh Views";
	}

	/**
	 * Dialog body that goes with the title from getRenderUnavailableTitle.
	 */
	public static String getRenderUnavailableMessage() {
		return "JavaScript rendering is not available on this system.";
	}

	public static String getRenderUnavailableTitle() {
		return "Rendering Unavailable";
	}

	public static String getReportsMenuTitle() {
		return "Reports";
	}

	/**
	 * Clear and save use the same "Default Config" wording as the title from getDefaultsMenuTitle.
	 */
	public static String getResetDefaultsLabel() {
		return "Clear Default Config";
	}

	public static String getSaveDefaultsLabel() {
		return "Save Current Config As Default";
	}

	public static String getSaveLabel() {
		return "Save";
	}

	public static String getSpeedLabel() {
		return "Speed";
	}

	public static String getSpiderConfigLabel() {
		return "Spider";
	}

	public static String getUrlRewritingLabel() {
		return "URL Rewriting";
	}

	public static String getUserAgentLabel() {
		return "User-Agent";
	}

	public static String getUserInterfaceLabel() {
		return "User Interface";
	}

	/**
	 * The menu title is "View", while getUserInterfaceLabel gives "User Interface".
	 */
	public static String getUserInterfaceMenuTitle() {
		return "View";
	}

	/**
	 * Dialog body that goes with the title from malformedUrlTitle.
	 */
	public static String malformedUrlMessage() {
		return "The URL entered is not valid.";
	}

	public static String malformedUrlTitle() {
		return "Invalid URL";
	}

	/**
	 * The two list names tell a manually entered list from a pasted one.
	 */
	public static String manualListName() {
		return "Manual List";
	}

	public static String pastedListName() {
		return "Pasted List";
	}

	/**
	 * The only label here whose text contains "Columns".
	 */
	public static String resetColumnsLabel() {
		return "Reset Columns";
	}

	public static String sitemapMenuLabel() {
		return "Download Sitemap";
	}
}
