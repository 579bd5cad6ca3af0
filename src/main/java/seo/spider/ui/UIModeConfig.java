/*
 * Holds the visibility switches for one spider mode's UI: boolean flags for menus, reports,
 * configuration pages and panes, plus two sets that decide which SEO element tabs appear. Every
 * flag starts true and every setter returns the same instance, so a mode is described by chaining
 * calls on a fresh object. isElementAllowed checks the hidden set first, then the allowed set, but
 * only while the allow-list flag is on. The show wrappers and addTab fill both sets through
 * showElement, so the order of the calls decides the result.
 */
package seo.spider.ui;

import java.util.HashSet;
import java.util.Set;

import seo.spider.seoelements.HeadingElementNames;
import seo.spider.seoelements.MetaElementNames;
import seo.spider.seoelements.SeoElementNames;
import seo.spider.seoelements.SeoElements;

/**
 * This config will describe what the UI components should look like.
 */
public class UIModeConfig {
	
	/**
	 * Name of the SERP snippet pane, asked for with isElementAllowed like an SEO element.
	 */
	public static final String SERP_SNIPPET = "SERP Snippet";
	
	private SpiderMode mode; // For reference if needed.
	
	/**
	 * Each flag below is true after construction. It changes only through its own setter, called
	 * directly or through showInlinks, showOutlinks or showImageDetails.
	 */
	private boolean showRecentCrawlList;
	private boolean showSaveMenuItem;
	
	private boolean showCrawlOverview;
	private boolean showRedirectChains;
	private boolean showCanonicalErrors;
	private boolean showInsecureContentReport;
	private boolean showGaNotMatchedReport;
	private boolean showSiteMapsMenu;
	private boolean showBulkExportMenu;
	
	private boolean showURLRewriting;
	private boolean showInclude;
	private boolean showExclude;
	private boolean showSpeed;
	private boolean showHttpHeader;
	private boolean showCustom;
	private boolean showProxy;
	
	private boolean showBasicConfiguration;
	private boolean showLimitsConfiguration;
	private boolean showRenderingConfiguration;
	private boolean showAdvancedConfiguration;
	private boolean showOtherPreferences;
	
	private boolean showURLInfo;
	private boolean showInAndOutLinks;
	private boolean showImageInfo;
	private boolean showRightClickExportMenu;
	private boolean showRightClickRespider;
	private boolean showSiteStructure;
	private boolean showResponseTimes;
	private boolean showApiConfig;
	
	//If this flag is set, only the SEO element ids in the set below are allowed.
	//If it is not set, every element is allowed.
	private boolean useSEOElementAllowList;
	/**
	 * It grows through addAllowedSEOElement and showElement(id, true), and loses an id only
	 * through showElement(id, false). Its contents are kept while the allow list is off.
	 */
	private Set allowedSEOElements;
	//Ids hidden with a show*(false) call; never allowed, whether or not the allow list is used.
	private Set hiddenSEOElements;
	
	
	
	/**
	 * A fresh config shows everything: all flags true, allow list off, both sets empty.
	 * isElementAllowed then returns true for every id until a hide or an addTab call.
	 */
	public UIModeConfig(SpiderMode mode)
	{
		this.mode = mode;
		showRecentCrawlList= true;
		showSaveMenuItem= true; 
		
		showCrawlOverview= true; 
		showRedirectChains= true;
		showCanonicalErrors= true;
		showInsecureContentReport= true; 
		showGaNotMatchedReport= true; 
		showSiteMapsMenu= true; 
		showBulkExportMenu= true; 
		
		showURLRewriting= true; 
		showInclude= true; 
		showExclude= true; 
		showSpeed= true; 
		showHttpHeader= true; 
		showCustom= true; 
		showProxy= true; 
		
		showBasicConfiguration= true; 
		showLimitsConfiguration= true; 
		showRenderingConfiguration= true; 
		showAdvancedConfiguration= true; 
		showOtherPreferences= true; 
		
		showURLInfo= true; 
		showInAndOutLinks= true; 
		showImageInfo= true; 
		showRightClickExportMenu= true; 
		showRightClickRespider = true; 
		showSiteStructure = true; 
		showResponseTimes = true; 
		
		// While this stays false, only the hidden set can refuse an id.
		useSEOElementAllowList = false;
		// Both are raw HashSets of strings, so adding an id twice has no effect and the order of
		// ids is not kept.
		allowedSEOElements = new HashSet();
		hiddenSEOElements = new HashSet();
		
		showApiConfig=true;
		
		
	}

	public boolean isShowRecentCrawlList()
	{
		return showRecentCrawlList;
	}

	/**
	 * Returning this lets calls chain, as in new
	 * UIModeConfig(mode).setShowRecentCrawlList(false).setShowSaveMenuItem(false). UrlListPanel's
	 * getFilter uses the first of these.
	 */
	public UIModeConfig setShowRecentCrawlList(boolean showRecentCrawlList)
	{
		this.showRecentCrawlList = showRecentCrawlList;
		return this; 
	}
	
	public UIModeConfig setShowSaveMenuItem(boolean showSaveMenuItem)
	{
		this.showSaveMenuItem = showSaveMenuItem;
		return this; 
	}
	

	public boolean isShowSaveMenuItem()
	{
		return showSaveMenuItem;
	}


	/**
	 * The getters and setters from here down follow one pattern: a plain read, or a write that
	 * returns this. None of them touches the element sets.
	 */
	public boolean isShowCrawlOverview() {
		return showCrawlOverview;
	}

	public UIModeConfig setShowCrawlOverview(boolean showCrawlOverview) {
		this.showCrawlOverview = showCrawlOverview;
		return this; 
	}

	public boolean isShowRedirectChains() {
		return showRedirectChains;
	}

	public UIModeConfig setShowRedirectChains(boolean showRedirectChains) {
		this.showRedirectChains = showRedirectChains;
		return this; 
	}

	public boolean isShowCanonicalErrors() {
		return showCanonicalErrors;
	}

	public UIModeConfig setShowCanonicalErrors(boolean showCanonicalErrors) {
		this.showCanonicalErrors = showCanonicalErrors;
		return this; 
	}

	public boolean isShowInsecureContentReport() {
		return showInsecureContentReport;
	}

	public UIModeConfig setShowInsecureContentReport(boolean showInsecureContentReport) {
		this.showInsecureContentReport = showInsecureContentReport;
		return this; 
	}

	public boolean isShowGaNotMatchedReport() {
		return showGaNotMatchedReport;
	}

	public UIModeConfig setShowGaNotMatchedReport(boolean showGaNotMatchedReport) {
		this.showGaNotMatchedReport = showGaNotMatchedReport;
		return this; 
	}

	public boolean isShowSiteMapsMenu() {
		return showSiteMapsMenu;
	}

	public UIModeConfig setShowSiteMapsMenu(boolean showSiteMapsMenu) {
		this.showSiteMapsMenu = showSiteMapsMenu;
		return this; 
	}

	public boolean isShowBulkExportMenu() {
		return showBulkExportMenu;
	}

	public UIModeConfig setShowBulkExportMenu(boolean showBulkExportMenu) {
		this.showBulkExportMenu = showBulkExportMenu;
		return this; 
	}

	public boolean isShowURLRewriting() {
		return showURLRewriting;
	}

	public UIModeConfig setShowURLRewriting(boolean showURLRewriting) {
		this.showURLRewriting = showURLRewriting;
		return this; 
	}

	public boolean isShowInclude() {
		return showInclude;
	}

	public UIModeConfig setShowInclude(boolean showInclude) {
		this.showInclude = showInclude;
		return this; 
	}

	public boolean isShowExclude() {
		return showExclude;
	}

	public UIModeConfig setShowExclude(boolean showExclude) {
		this.showExclude = showExclude;
		return this; 
	}

	public boolean isShowSpeed() {
		return showSpeed;
	}

	public UIModeConfig setShowSpeed(boolean showSpeed) {
		this.showSpeed = showSpeed;
		return this; 
	}

	public boolean isShowHttpHeader() {
		return showHttpHeader;
	}

	public UIModeConfig setShowHttpHeader(boolean showHttpHeader) {
		this.showHttpHeader = showHttpHeader;
		return this; 
	}

	public boolean isShowCustom() {
		return showCustom;
	}

	public UIModeConfig setShowCustom(boolean showCustom) {
		this.showCustom = showCustom;
		return this; 
	}

	public boolean isShowProxy() {
		return showProxy;
	}

	public UIModeConfig setShowProxy(boolean showProxy) {
		this.showProxy = showProxy;
		return this; 
	}

	public boolean isShowBasicConfiguration() {
		return showBasicConfiguration;
	}

	public UIModeConfig setShowBasicConfiguration(boolean showBasicConfiguration) {
		this.showBasicConfiguration = showBasicConfiguration;
		return this; 
	}

	public boolean isShowLimitsConfiguration() {
		return showLimitsConfiguration;
	}

	public UIModeConfig setShowLimitsConfiguration(boolean showLimitsConfiguration) {
		this.showLimitsConfiguration = showLimitsConfiguration;
		return this; 
	}

	public boolean isShowRenderingConfiguration() {
		return showRenderingConfiguration;
	}

	public UIModeConfig setShowRenderingConfiguration(boolean showRenderingConfiguration) {
		this.showRenderingConfiguration = showRenderingConfiguration;
		return this; 
	}

	public boolean isShowAdvancedConfiguration() {
		return showAdvancedConfiguration;
	}

	public UIModeConfig setShowAdvancedConfiguration(boolean showAdvancedConfiguration) {
		this.showAdvancedConfiguration = showAdvancedConfiguration;
		return this; 
	}

	public boolean isShowOtherPreferences() {
		return showOtherPreferences;
	}

	public UIModeConfig setShowOtherPreferences(boolean showOtherPreferences) {
		this.showOtherPreferences = showOtherPreferences;
		return this; 
	}

	public boolean isShowURLInfo() {
		return showURLInfo;
	}

	public UIModeConfig setShowURLInfo(boolean showURLInfo) {
		this.showURLInfo = showURLInfo;
		return this; 
	}

	public boolean isShowInAndOutLinks() {
		return showInAndOutLinks;
	}

	public UIModeConfig setShowInAndOutLinks(boolean showInAndOutLinks) {
		this.showInAndOutLinks = showInAndOutLinks;
		return this; 
	}

	public boolean isShowImageInfo() {
		return showImageInfo;
	}

	public UIModeConfig setShowImageInfo(boolean showImageInfo) {
		this.showImageInfo = showImageInfo;
		return this; 
	}

	public boolean isShowRightClickExportMenu() {
		return showRightClickExportMenu;
	}

	public UIModeConfig setShowRightClickExportMenu(boolean showRightClickExportMenu) {
		this.showRightClickExportMenu = showRightClickExportMenu;
		return this; 
	}

	

	
	public boolean isShowRightClickRespider()
	{
		return showRightClickRespider;
	}
	
	public UIModeConfig setShowRightClickRespider(boolean showRightClickRespider)
	{
		this.showRightClickRespider = showRightClickRespider;
		return this;
	}
	
	public boolean isShowSiteStructure()
	{
		return showSiteStructure;
	}
	
	public UIModeConfig setShowSiteStructure( boolean showSiteStructure )
	{
		this.showSiteStructure = showSiteStructure;
		
		return this;
		
	}
	
	public boolean isShowResponseTimes()
	{
		return showResponseTimes;
	}
	
	public UIModeConfig setShowResponseTimes( boolean showResponseTimes )
	{
		this.showResponseTimes = showResponseTimes;
		
		return this;
	}

	
	/**
	 * An id hidden with a show*(false) call is never allowed. Otherwise, with the allow list off,
	 * any id is allowed, including null. With it on, only ids added
	 * through addAllowedSEOElement pass, so an empty set rejects everything. The check is an
	 * exact, case-sensitive string match.
	 */
	public boolean isElementAllowed(String e)
	{
		// Hiding takes priority in both modes. After
		// showH2(false).addAllowedSEOElement(HeadingElementNames.H2), that id is still refused.
		if(hiddenSEOElements.contains(e))
		{
			return false;
		}
		// With the list off, the allowed set is not read, so ids added by addAllowedSEOElement
		// have no effect until setUseSEOElementAllowList(true).
		if(!useSEOElementAllowList)
		{
			return true;
		}
		return allowedSEOElements.contains(e);
	}
	
	/**
	 * Turning the list off keeps the allowed set, so turning it back on restores the same tabs.
	 */
	public UIModeConfig setUseSEOElementAllowList(boolean use)
	{
		this.useSEOElementAllowList= use;
		return this;
	}
	
	/**
	 * It only adds to the allowed set. It does not remove the id from the hidden set, and it does
	 * not turn the allow list on.
	 */
	public UIModeConfig addAllowedSEOElement(String id)
	{
		allowedSEOElements.add(id);
		return this;
	}

	public UIModeConfig setShowApiConfig(boolean showApiConfig)
	{
		this.showApiConfig = showApiConfig;
		return this;
	}
	
	public boolean isShowApiConfig()
	{
		return showApiConfig;
	}
	
	/**
	 * Shows or hides one SEO element or pane by name. Showing also puts it on the allow list, so it
	 * stays allowed when addTab turns the allow list on.
	 */
	private UIModeConfig showElement(String id, boolean show)
	{
		// Each branch puts the id in one set and takes it out of the other, so the last show call
		// for an id decides its state. For example, showImages(false) then showImages(true) leaves
		// the Images id allowed and not hidden.
		if(show)
		{
			hiddenSEOElements.remove(id);
			allowedSEOElements.add(id);
		}
		else
		{
			hiddenSEOElements.add(id);
			allowedSEOElements.remove(id);
		}
		return this;
	}

	/**
	 * Allows the named tab and turns the allow list on, so only the tabs added (or shown) appear.
	 */
	public UIModeConfig addTab(String id)
	{
		// showElement runs first, so an id hidden earlier becomes visible again before the list is
		// switched on. For example, on a fresh config, showExternal(true).addTab(SERP_SNIPPET)
		// allows only the SeoElements.EXTERNAL and SERP_SNIPPET ids, and every other id, allowed a
		// moment earlier, is now refused.
		return showElement(id, true).setUseSEOElementAllowList(true);
	}

	/**
	 * Each wrapper maps one pane to one fixed id and calls showElement, so it can be chained. A
	 * showX(true) call also keeps that pane once addTab turns the allow list on.
	 */
	public UIModeConfig showInternal(boolean show) { return showElement(SeoElements.INTERNAL, show); }
	public UIModeConfig showExternal(boolean show) { return showElement(SeoElements.EXTERNAL, show); }
	/**
	 * Some wrappers pass string literals, so a caller must ask isElementAllowed with the identical
	 * text, such as "Security", to match.
	 */
	public UIModeConfig showSecurity(boolean show) { return showElement("Security", show); }
	public UIModeConfig showResponseCodes(boolean show) { return showElement(SeoElementNames.GROUP_NAME, show); }
	public UIModeConfig showUrl(boolean show) { return showElement(SeoElements.URI, show); }
	public UIModeConfig showMetaKeywords(boolean show) { return showElement(SeoElements.META_KEYWORDS, show); }
	public UIModeConfig showH1(boolean show) { return showElement(HeadingElementNames.GROUP_NAME, show); }
	public UIModeConfig showH2(boolean show) { return showElement(HeadingElementNames.H2, show); }
	public UIModeConfig showContent(boolean show) { return showElement("Content", show); }
	public UIModeConfig showImages(boolean show) { return showElement(SeoElements.IMAGES, show); }
	public UIModeConfig showCanonicals(boolean show) { return showElement(SeoElements.CANONICALS, show); }
	public UIModeConfig showPagination(boolean show) { return showElement(SeoElements.PAGINATION, show); }
	public UIModeConfig showDirectives(boolean show) { return showElement(MetaElementNames.GROUP_NAME, show); }
	public UIModeConfig showHreflang(boolean show) { return showElement("Hreflang", show); }
	public UIModeConfig showJavaScript(boolean show) { return showElement("JavaScript", show); }
	public UIModeConfig showAmp(boolean show) { return showElement("AMP", show); }
	public UIModeConfig showStructuredData(boolean show) { return showElement("Structured Data", show); }
	public UIModeConfig showSitemaps(boolean show) { return showElement("Sitemaps", show); }
	public UIModeConfig showPageSpeed(boolean show) { return showElement("PageSpeed", show); }
	public UIModeConfig showCustomSearch(boolean show) { return showElement(SeoElements.CUSTOM_SEARCH, show); }
	public UIModeConfig showCustomExtraction(boolean show) { return showElement(SeoElements.CUSTOM_EXTRACTION, show); }
	public UIModeConfig showAnalytics(boolean show) { return showElement(SeoElements.ANALYTICS, show); }
	public UIModeConfig showSearchConsole(boolean show) { return showElement(SeoElements.SEARCH_CONSOLE, show); }
	public UIModeConfig showLinkMetrics(boolean show) { return showElement("Link Metrics", show); }
	public UIModeConfig showResources(boolean show) { return showElement("Resources", show); }
	/**
	 * Uses the public SERP_SNIPPET constant, so isElementAllowed(UIModeConfig.SERP_SNIPPET) checks
	 * exactly the id this call sets.
	 */
	public UIModeConfig showSerpSnippet(boolean show) { return showElement(SERP_SNIPPET, show); }
	public UIModeConfig showSpellingGrammar(boolean show) { return showElement("Spelling & Grammar", show); }

	// The inlinks and outlinks panes share one flag, as do the image details and the image info pane.
	public UIModeConfig showInlinks(boolean show) { return setShowInAndOutLinks(show); }
	/**
	 * showInlinks and showOutlinks write the same flag, so the last call wins:
	 * showInlinks(true).showOutlinks(false) leaves isShowInAndOutLinks false.
	 */
	public UIModeConfig showOutlinks(boolean show) { return setShowInAndOutLinks(show); }
	/**
	 * Writes showImageInfo, so it also changes what isShowImageInfo returns.
	 */
	public UIModeConfig showImageDetails(boolean show) { return setShowImageInfo(show); }

	@Override
	public String toString() {
		// Each label carries an m prefix that the field name lacks. The mode field is not printed;
		// both element sets are, through HashSet's own toString.
		return "UIModeConfig [mShowRecentCrawlList=" + showRecentCrawlList + ", mShowSaveMenuItem=" + showSaveMenuItem + ", mShowCrawlOverview=" + showCrawlOverview
				+ ", mShowRedirectChains=" + showRedirectChains + ", mShowCanonicalErrors=" + showCanonicalErrors + ", mShowInsecureContentReport=" + showInsecureContentReport
				+ ", mShowGaNotMatchedReport=" + showGaNotMatchedReport + ", mShowSiteMapsMenu=" + showSiteMapsMenu + ", mShowBulkExportMenu=" + showBulkExportMenu
				+ ", mShowURLRewriting=" + showURLRewriting + ", mShowInclude=" + showInclude + ", mShowExclude=" + showExclude + ", mShowSpeed=" + showSpeed
				+ ", mShowHttpHeader=" + showHttpHeader + ", mShowCustom=" + showCustom + ", mShowProxy=" + showProxy + ", mShowBasicConfiguration=" + showBasicConfiguration
				+ ", mShowLimitsConfiguration=" + showLimitsConfiguration + ", mShowRenderingConfiguration=" + showRenderingConfiguration + ", mShowAdvancedConfiguration="
				+ showAdvancedConfiguration + ", mShowOtherPreferences=" + showOtherPreferences + ", mShowURLInfo=" + showURLInfo + ", mShowInAndOutLinks=" + showInAndOutLinks
				+ ", mShowImageInfo=" + showImageInfo + ", mShowRightClickExportMenu=" + showRightClickExportMenu + ", mShowRightClickRespider=" + showRightClickRespider
				+ ", mShowSiteStructure=" + showSiteStructure + ", mShowResponseTimes=" + showResponseTimes + ", mUseSEOElementAllowList=" + useSEOElementAllowList
				+ ", mAllowedSEOElements=" + allowedSEOElements + ", mHiddenSEOElements=" + hiddenSEOElements + ", mShowApiConfig=" + showApiConfig + "]";
	}
	

}
