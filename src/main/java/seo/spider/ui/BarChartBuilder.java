/*
 * Builds a JavaFX bar chart on the FX thread from the children of a Swing tree node, and is queued
 * by ChartPanel.showBarChart. Each included ChartDataItem child becomes one bar, labelled with the
 * item's label and as tall as its count. The item is stored on its bar as the extra value, so
 * BarValuesRefresher and BarClickHandler can read it back later. The chart goes into
 * ChartPanel.barChart and is shown in a new scene on the JFXPanel, with the element's stylesheet
 * added. Mouse handlers are attached last.
 */
package seo.spider.ui;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.seoelements.SeoElement;

class BarChartBuilder implements Runnable
	{
		final DefaultMutableTreeNode root;
		final JFXPanel panel;
		final ChartPanel chartPanel;

		BarChartBuilder(ChartPanel chartPanel,
		                DefaultMutableTreeNode root,
		                JFXPanel panel)
		{
			this.chartPanel = chartPanel;
			this.root = root;
			this.panel = panel;
		}

		@Override
		public void run()
		{

			// The y axis starts with a floor of 10, so it spans at least 0–10 even when every
			// count is small or no child is included. For example, counts 3 and 7 give an axis of
			// 0–10, while counts 3 and 42 give 0–42, with ticks every 10 in both cases.
			int maxValue = 10;
			XYChart.Series series = new XYChart.Series();

			for (int i = 0; i < root.getChildCount(); i++)
			{
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(
						i);
				// Every child must hold a ChartDataItem, or this cast throws.
				final ChartDataItem item = (ChartDataItem) node.getUserObject();
				if (item.isIncluded())
				{
					final String cat = item.getLabel();
					XYChart.Data barData = new XYChart.Data(cat, item.getCount());
					barData.setExtraValue(item);
					series.getData()
					      .add(barData);
					maxValue = Math.max(maxValue, item.getCount());
				}
			}
			final CategoryAxis xAxis = new CategoryAxis();
			xAxis.setAnimated(false);
			xAxis.setTickLabelRotation(90);
			final NumberAxis yAxis = new NumberAxis(0.0, maxValue, 10.0);
			chartPanel.barChart = new BarChart(xAxis, yAxis);
			// The title and stylesheet both come from this element, so the root must hold a
			// SeoElement or be a ChartDataItem node whose parent holds one.
			final SeoElement element = chartPanel.getSeoElement(root);
			chartPanel.barChart.setTitle(element.getTitle());
			chartPanel.barChart.setLegendVisible(false);
			chartPanel.barChart.getData()
			                    .addAll(series);
			this.panel.setScene(new Scene(chartPanel.barChart));
			panel.getScene()
			     .getStylesheets()
			     .add(element.getChartStyle()
			                     .getStylesheet());
			// This loop runs after the series is in the chart, because a bar's node is only
			// created once its data is added to a chart.
			for (Object data : series.getData())
			{
				chartPanel.attachBarHandlers((XYChart.Data) data);
			}
		}
	}
