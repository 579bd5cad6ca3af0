package seo.spider.seoelements;

/**
 * How the overview shows an SEO element: a pie chart when its filters (after "All") split its URLs
 * into parts, a bar chart when a URL can be in several filters.
 */
public class OverviewChartData
{
	/**
	 * The chart type, with the JavaFX stylesheet its chart uses.
	 */
	public enum ChartType
	{
		PIE("/css/pie_chart_graph.css"),
		BAR("/css/bar_chart_graph.css");

		private final String mStylesheet;

		ChartType(String stylesheet)
		{
			mStylesheet = stylesheet;
		}

		public String getStylesheet()
		{
			return mStylesheet;
		}
	}

	private final ChartType mChartType;

	public OverviewChartData(ChartType chartType)
	{
		mChartType = chartType;
	}

	public ChartType getChartType()
	{
		return mChartType;
	}
}
