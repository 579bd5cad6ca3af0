/*
 * Holds the flagging thresholds as Serializable fields with Lombok getters and setters, set to
 * their defaults.
 */
package seo.spider.config;

import java.io.Serializable;

import lombok.Data;

/**
 * The bounds past which titles, descriptions, URIs, headings and images are flagged.
 */
@Data
public class SpiderFilterWatermarkConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Titles and descriptions each have a pixel pair and a character pair; a title defaults to 200
	 * to 561 pixels and 30 to 65 characters.
	 */
	private int minTitlePixels = 200;
	private int maxTitlePixels = 561;
	private int minTitleChars = 30;
	private int maxTitleChars = 65;
	private int minDescriptionPixels = 400;
	private int maxDescriptionPixels = 985;
	private int minDescriptionChars = 70;
	private int maxDescriptionChars = 156;
	private int maxUriLengthChars = 115;
	private int maxH1LengthChars = 70;
	private int maxH2LengthChars = 70;
	private int maxImageAltTextChars = 100;
	private int maxImageSizeKilobytes = 100;
}
