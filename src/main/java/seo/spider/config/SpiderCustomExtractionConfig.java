package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import seo.spider.extraction.CustomExtractionInfo;

/**
 * The custom extraction rows, one CustomExtractionInfo per row of the dialog.
 */
public class SpiderCustomExtractionConfig implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final int ROWS = 10;

	private final List<CustomExtractionInfo> mInfos = new ArrayList<CustomExtractionInfo>();

	public SpiderCustomExtractionConfig()
	{
		for(int i = 0; i < ROWS; i++)
		{
			mInfos.add(null);
			resetToDefault(i);
		}
	}

	public List<CustomExtractionInfo> getInfos()
	{
		return mInfos;
	}

	/**
	 * Replaces the row with an inactive one named after its position.
	 */
	public void resetToDefault(int row)
	{
		CustomExtractionInfo info = new CustomExtractionInfo();
		info.setName("Extractor " + (row + 1));
		mInfos.set(row, info);
	}

	/**
	 * The rows by name, in row order.
	 */
	public Map<String, CustomExtractionInfo> getExtractions()
	{
		Map<String, CustomExtractionInfo> result = new LinkedHashMap<String, CustomExtractionInfo>();
		for(CustomExtractionInfo info : mInfos)
		{
			result.put(info.getName(), info);
		}
		return result;
	}
}
