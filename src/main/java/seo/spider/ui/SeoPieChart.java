package seo.spider.ui;

import javafx.scene.chart.PieChart;

/**
 * The overview pie chart of an SEO element. PieValuesRefresher sets its values on every crawl
 * progress tick, so changes are not animated.
 */
public class SeoPieChart extends PieChart
{
	public SeoPieChart()
	{
		super();
		setAnimated(false);
	}
}
