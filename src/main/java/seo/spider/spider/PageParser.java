/*
 * Parses one fetched HTML page with the Jericho parser and records what it finds on the SpiderURL.
 * This covers word count and text ratio over body text, titles, anchor and image-map links split
 * into internal and external, H1 and H2 headings, SWF, script, frame, image and stylesheet links,
 * meta tags, meta refreshes, and canonical and pagination links. Relative addresses resolve
 * against baseUrl, which starts as the URL passed in and is replaced by a valid <base href>. Any
 * address that does not resolve is dropped. The static extractCharset and extractContentType parse
 * HTML on their own, without instance state.
 */
package seo.spider.spider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.stream.Stream;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.TextExtractor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.CSSLink;
import seo.spider.data.FrameLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.Meta;
import seo.spider.data.MetaRefresh;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.url.UrlEncoder;

import uk.co.mivotor.utils.urlutil.URLFactory;

public class PageParser {
	private static final Logger log = LogManager.getLogger(PageParser.class.getName());
	/**
	 * Shared by every Source created here so that Jericho's parse messages go to log4j.
	 */
	private static final net.htmlparser.jericho.Logger htmlLogger = new JerichoLogAdapter();
	
	private SpiderURL url;
	/**
	 * Mutable: extractBase may replace it, and resolveUrl reads it at each call.
	 */
	private URL baseUrl;
	private SpiderController ruleChecker;
	private SpiderConfig config;
	
	private Source source;
	
	PageParser(SpiderURL url, URL baseUrl, SpiderController ruleChecker, SpiderConfig config) {
		this.url = url;
		this.baseUrl = baseUrl;
		this.ruleChecker = ruleChecker;
		this.config = config;
	}
	
	void parse(String html) {
		source = new Source(html);
		// Runs before extractTitles so that title elements nested inside svg graphics are marked
		// for the parser to skip.
		ignoreSvgTitles();
		source.setLogger(htmlLogger);

        // Word count and text ratio use body text only, because this extractor leaves out the head
        // element.
        HeadExcludingTextExtractor extractor = new HeadExcludingTextExtractor(this, source);
		countWords(extractor);
		setTextRatio(extractor);
		// Must come before every step that calls resolveUrl, since it may change baseUrl.
		extractBase();
		extractTitles();
		extractAnchors();
		extractHeadings(1);
		extractHeadings(2);
		extractEmbeds();
		extractScripts();
		extractFrames();
		extractImages();
		extractAreas();
		extractMeta();
		extractLinkTags();
	}

	private void ignoreSvgTitles() {
		List<Element> svgs = source.getAllElements("svg");
		for (Element svg : svgs) {
			List<Element> titles = svg.getAllElements("title");
			titles.forEach(el -> el.ignoreWhenParsing());
		}
	}
	
	private void countWords(TextExtractor extractor) {
		// Splits on single spaces and counts the non-empty pieces, so repeated spaces add nothing:
		// "Hello  big world" yields Hello, "", big, world, which counts as 3.
		int count = Stream.of(extractor.toString().split(" ")).filter(s -> !s.isEmpty()).mapToInt(s -> 1).sum();
		url.setWordCount(count);	
	}
	
	private void setTextRatio(TextExtractor extractor) {
		// Body-text length as a percentage of the whole HTML length; 250 text characters in a
		// 1000-character page give 25.0.
		float textRatio = ((float)extractor.toString().length() / source.length()) * 100;
	    url.setTextRatio(textRatio);
	}
	
	private void extractTitles() {
		// Extract all titles - usually multiple or none
		List<Element> titleTags = source.getAllElements("title");
		for (Element titleTag : titleTags) {
			String title = titleTag.getTextExtractor().toString();
			url.addTitle(title);
		}
	}

	/**
	 * Builds {@link HyperLink} objects based on the contents of all anchor
	 * tags on the page.
	 *
	 */
	private void extractAnchors() {
		List<Element> anchorElements = source.getAllElements("a");
		for (Element a : anchorElements) {
			HyperLink link = createLink(a);
			
			if (link != null) {
				addLink(link);
				
				// If an image is placed as a link see if there is alt text that will do, default to empty
		 		Element img = a.getFirstElement("img");
		 		if (img != null) {
		 			String altText = img.getAttributeValue("alt");
		 			if (altText != null) {
		 				link.setAltText(altText);
		 			}
		 		}
		 	}
		}
	}
	
	private final HyperLink createLink(Element e) {
		HyperLink link = null;
		String rawLink = e.getAttributeValue("href");

		String rel = e.getAttributeValue("rel");
		String anchorText = e.getTextExtractor().toString();
		// If the href does not resolve, link stays null and the element is skipped by the callers.
		String resolvedUrl = resolveUrl(rawLink);
		if (resolvedUrl != null) {
			boolean followFlag = true;
			// Any rel containing nofollow in any case, such as "nofollow noopener", marks the link
			// as not followed.
			if ((rel != null) && (rel.toLowerCase().contains("nofollow"))) {
				followFlag = false;
			}
			link = new HyperLink(url.getAddress(), resolvedUrl, "");
			link.setFollow(followFlag);
		}
		if (link != null && anchorText != null) {
			link.setAnchorText(anchorText);
		}
		
		return link;
	}
	
	private final void addLink(HyperLink link) {
		// The split matters downstream: PageFetcher reads internal and external lists under
		// separate follow settings.
		if (ruleChecker.isInternal(link.getUrl())) {
			url.addInternalLink(link);
		} else {
			url.addExternalLink(link);
		}
	}

	private void extractHeadings(int level) {
		// Extract all headings of a certain level - usually one or more
		String h = "h" + Integer.toString(level);
		List<Element> headingTags = source.getAllElements(h);
		for (Element headingTag : headingTags) {
			// Only levels 1 and 2 record anything; other levels find elements but store none.
			if (level == 1) {
				String heading = headingTag.getTextExtractor().toString();
				url.addH1(heading);
			} else if (level == 2) {
				String heading = headingTag.getTextExtractor().toString();
				url.addH2(heading);
			}
		}
	}
	
	private void extractEmbeds() {
		// Extract flash links
		List<Element> flashParams = source.getAllElements("param");
		for (Element param : flashParams) {
			String name = param.getAttributeValue("name");
			String movieLink = param.getAttributeValue("value");
			// Flash movies come from <param name="movie" value=...> here and from <embed src=...>
			// below; both become SWF links.
			if (("movie".equalsIgnoreCase(name)) && (movieLink != null)) {

				String resolvedMovieLink = resolveUrl(movieLink);
				if (resolvedMovieLink != null) {
					SWFLink swf = new SWFLink(url.getAddress(),
							resolvedMovieLink);
					url.addSwfLink(swf);
				}
			}
		}
		
		flashParams = source.getAllElements("embed");
		for (Element param : flashParams) {
			String movieLink = param.getAttributeValue("src");
			if (movieLink != null) {

				
				String resolvedMovieLink = resolveUrl(movieLink);
				if (resolvedMovieLink != null) {
					SWFLink swf = new SWFLink(url.getAddress(),
							resolvedMovieLink);
					url.addSwfLink(swf);
				}
			}
		}
	}
	
	private void extractScripts() {
        // Extract javascript files
        List<Element> scripts = source.getAllElements("script");
        for (Element script : scripts) {
            String fileHref = script.getAttributeValue("src");
            if (fileHref != null) {
                String resolvedLink = resolveUrl(fileHref);
                if (resolvedLink != null) {
                    JSLink jsLink = new JSLink(url.getAddress(), resolvedLink);
                	url.addJsLink(jsLink);
                }
            }
        }
    }

	private void extractFrames() {
		// Extract the pages loaded in frames and iframes
		for (String tag : new String[] {"frame", "iframe"}) {
			for (Element frame : source.getAllElements(tag)) {
				String resolvedLink = resolveUrl(frame.getAttributeValue("src"));
				if (resolvedLink != null) {
					url.addFrameLink(new FrameLink(url.getAddress(), resolvedLink));
				}
			}
		}
	}

	private void extractImages() {
		// Extract image links
		List<Element> imageTags = source.getAllElements("img");
		for (Element imgTag : imageTags) {
			String alt = imgTag.getAttributeValue("alt");
            String src = imgTag.getAttributeValue("src");
            // Missing alt text defaults to empty
            if (alt == null) {
				alt = "";
			}

            addImageSource(src, alt);

            if (this.config.getCrawlConfig().isExtractSrcset()) {
                extractSrcset(imgTag.getAttributeValue("srcset"), alt);
            }
        }
    }

	private void addImageSource(String src, String alt) {
		if (src != null) {
			addImage(resolveUrl(src), alt);
		}
	}

	private void extractSrcset(String srcset, String alt) {
		if (srcset != null) {
			String[] srcsetItems = srcset.split(",");
			for (String srcsetItem : srcsetItems) {
				// Each comma-separated candidate keeps only the text before its first space, so
				// "a.png 1x, b.png 2x" gives a.png and b.png; an empty candidate is skipped.
				String[] urlAndWidth = srcsetItem.trim().split(" ");
				String imageUrl = urlAndWidth[0];
				if (!imageUrl.isEmpty()) {
					addImage(resolveUrl(imageUrl), alt);
				}
			}
		}
	}

	private void addImage(String absolutePath, String alt) {
		// An address that failed to resolve is dropped here, which is why callers pass
		// resolveUrl's result straight in.
		if (absolutePath != null) {
			url.addImage(new Image(url.getAddress(), absolutePath, alt));
		}
	}
	
	private void extractAreas() {
		// Extract image map links
		List<Element> areaTags = source.getAllElements("area");
		for (Element areaTag : areaTags) {
			HyperLink link = createLink(areaTag);
			
			if (link != null) {
				// use the alt text of the area if it has one
				String altText = areaTag.getAttributeValue("alt");
				// The area's own alt text, when present, becomes the link's alt text.
				if (altText == null) {
					altText = "";
				} else {
					link.setAltText(altText);
				}
				addLink(link);
			} 
		}
	}
	
	private void extractBase() {
		// Only the first base element counts.
		Element base = source.getFirstElement("base");
		if (base != null) {
		  String attr = base.getAttributeValue("href");
		  if (attr != null) {
		    setBaseHref(attr);
		  } else {
		    log.debug("<base> tag on page " + baseUrl.toString() + " does not contain an HREF attribute");
		  }
		}	
	}
	
	private void setBaseHref(String rawLink) {
		
		if (rawLink != null) {
			// The href resolves against the current base, which is the page URL, before replacing
			// it; if the result is malformed the old base stays.
			String resolvedLink = resolveUrl(rawLink);
			try {
				baseUrl = URLFactory.createURL(resolvedLink);
				log.debug("Swtiching base from '" + url.getAddress() + "' to '" + resolvedLink);
			} catch (MalformedURLException ex) {
				log.info("<base> tag on page '" + baseUrl.toString()
						+ "' is not a valid url, href was '" + rawLink + "')" + ex);
			}
		} else {
			log.info("<base> tag on page '" + baseUrl.toString()
					+ "' is not a valid url, href was '" + rawLink
					+ "')");
		}
	}
	
	private void extractMeta() {
		// Extract meta refreshes and other metadata
		List<Element> metaTags = source.getAllElements("meta");
		for (Element meta : metaTags) {
			String name = meta.getAttributeValue("name");
			String content = meta.getAttributeValue("content");
			String httpequiv = meta.getAttributeValue("http-equiv");

			// A meta with both name and content is stored as a Meta even if it also has
			// http-equiv; a refresh is considered only otherwise.
			if (name != null && content != null) {
				log.debug("Found meta name='" + name + "' content='" + content + "'");

				url.addMeta(new Meta(name, content));
			} else if ((content != null) && ("refresh".equalsIgnoreCase(httpequiv))) {
				MetaRefresh mr = new MetaRefresh(content);
				String path = mr.getRawUrl();
				String absPath = resolveUrl(path);

				// A refresh whose URL does not resolve is dropped.
				if (absPath != null) {
					mr.setUrl(absPath);
					url.addMetaRefresh(mr);
				}
			}
		}
	}
	
	private void extractLinkTags() {
		List<Element> linkTags = source.getAllElements("link");
		for (Element linkTag : linkTags) {
			String relType = linkTag.getAttributeValue("rel");
			String rawLink = linkTag.getAttributeValue("href");
			if (rawLink != null) {
				String resolvedLink = resolveUrl(rawLink);
				if (resolvedLink != null) {
					// rel is compared as a whole value, ignoring case. A canonical skips the
					// remaining checks, and a later canonical tag overwrites an earlier one.
					if ("canonical".equalsIgnoreCase(relType)) {
						url.setCanonical(resolvedLink);
						continue;
					}
					if ("stylesheet".equalsIgnoreCase(relType)) {
						CSSLink link = new CSSLink(url.getAddress(), resolvedLink);
						url.addCssLink(link);
					}
					if ("next".equalsIgnoreCase(relType)) {
						url.setNextUrl(resolvedLink);
					} else if ("prev".equalsIgnoreCase(relType)) {
						url.setPrevUrl(resolvedLink);
					} else if ("previous".equalsIgnoreCase(relType)) {
						url.setPrevUrl(resolvedLink);
					}
				}
			}
		}

	}
	
	private String resolveUrl(String url) {
		// Uses baseUrl as it stands at call time, so the result depends on whether extractBase has
		// already run.
		return UrlEncoder.resolve(url, baseUrl, config.getSettings().mUrlReWritingConfig, config.getCrawlConfig().getCrawlerMode());
	}
	
	/**
	 * The charset a page declares, from {@code <meta charset>} or else from a Content-Type
	 * {@code <meta http-equiv>}; empty when it declares none.
	 */
	public static String extractCharset(String html) {
		Source source = new Source(html);
		source.setLogger(htmlLogger);
		// The first meta with a charset attribute wins; only when there is none does the
		// Content-Type meta decide. Example: content "text/html; charset=ISO-8859-1" gives
		// ISO-8859-1.
		for (Element meta : source.getAllElements("meta")) {
			String charset = meta.getAttributeValue("charset");
			if (charset != null) {
				return charset.trim();
			}
		}
		return HttpHeaderParser.charsetOf(extractContentType(html));
	}

	public static String extractContentType(String html) {
		String retVal = "";
		Source source = new Source(html);
		source.setLogger(htmlLogger);
		Element headElement = source.getFirstElement("head");
		// the page may have no head element
		if (headElement == null) {
			return retVal;
		}
		// Only direct children of head are checked, and the first Content-Type meta wins.
		for (Element childNode : headElement.getChildElements()) {
			if ("meta".equals(childNode.getName())) {
				String httpequiv = childNode.getAttributeValue("http-equiv");
				String contentType = childNode.getAttributeValue("content");
				if ("content-type".equalsIgnoreCase(httpequiv) && (contentType != null)) {
					retVal = contentType;
					break;
				}
			}
		}
		
		return retVal;
	}
}
