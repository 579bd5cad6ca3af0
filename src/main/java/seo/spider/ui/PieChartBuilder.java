/*
 * Builds a pie chart on the FX thread from the children of a Swing tree node, and is queued by
 * ChartPanel.showPieChart. Each included ChartDataItem child becomes a slice named by its label
 * and sized by its count. Slice labels are hidden and the legend sits on the left. The chart, a
 * SeoPieChart, goes into ChartPanel.pieChart and is shown in a new scene with the element's
 * stylesheet. Hover and click handlers are then attached, and each slice node gets its
 * ChartDataItem as user data, because PieChart.Data has no extra-value slot and PieValuesRefresher
 * reads the item from there.
 */
package seo.spider.ui;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Side;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;

import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.seoelements.SeoElement;

class PieChartBuilder implements Runnable
	{
		final DefaultMutableTreeNode root;
		final JFXPanel panel;
		final ChartPanel chartPanel;

		PieChartBuilder(ChartPanel chartPanel,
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
			final ObservableList<PieChart.Data> items = FXCollections
					.observableArrayList();

			for (int i = 0; i < root.getChildCount(); i++)
			{
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(
						i);
				// Every child must hold a ChartDataItem, or this cast throws.
				final ChartDataItem item = (ChartDataItem) node.getUserObject();
				if (item.isIncluded())
				{
					items.add(new PieChart.Data(item.getLabel(), item.getCount()));
				}
			}

			chartPanel.pieChart = new SeoPieChart();
			// The title and stylesheet come from the root's element. PieSliceClickHandler later
			// sends this title back to the listener.
			final SeoElement element = chartPanel.getSeoElement(root);
			chartPanel.pieChart.setTitle(element.getTitle());
			chartPanel.pieChart.setLabelsVisible(false);
			chartPanel.pieChart.setLegendSide(Side.LEFT);
			chartPanel.pieChart.setData(items);
			this.panel.setScene(new Scene(chartPanel.pieChart));
			panel.getScene()
			     .getStylesheets()
			     .add(element.getChartStyle()
			                     .getStylesheet());

			// The slice nodes exist at this point because the data is already set on the chart.
			for (PieChart.Data data : items)
			{
				chartPanel.attachPieHandlers(data);
			}

			// Each included child is paired with the next slice, in the order the slices were made.
			// PieValuesRefresher reads the item stored here.
			int slice = 0;
			// This pass repeats the isIncluded test from the first loop, so the slice counter
			// advances only for the children that became slices.
			for (int i = 0; i < root.getChildCount(); i++)
			{
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(
						i);
				final ChartDataItem item = (ChartDataItem) node.getUserObject();
				if (item.isIncluded())
				{
					items.get(slice++)
					     .getNode()
					     .setUserData(item);
				}
			}
		}
	}
