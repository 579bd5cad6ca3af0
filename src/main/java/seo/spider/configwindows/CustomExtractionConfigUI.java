package seo.spider.configwindows;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * The Custom Extraction dialog: one CustomExtractionRow per extractor of the config, each writing
 * its row as it changes and marking its expression valid or invalid as it is typed. Clear resets
 * every row.
 */
public class CustomExtractionConfigUI extends JPanel
{
	private static final long serialVersionUID = 1L;

	static final Logger logger = LogManager.getLogger(CustomExtractionConfigUI.class.getName());

	/**
	 * Each row registers its own reset listener on this button, so it must exist before the rows.
	 */
	final JButton mClearButton;
	final transient SpiderConfig spiderConfig;

	public CustomExtractionConfigUI(SpiderConfig spiderConfig)
	{
		super(new BorderLayout(0, ZoomScaler.scale(5)));
		this.spiderConfig = spiderConfig;

		if (!spiderConfig.isLicensed())
		{
			add(new JLabel("Note: These options are only available to licenced users."), BorderLayout.PAGE_START);
		}

		mClearButton = new JButton("Clear");
		mClearButton.setName("clear");
		mClearButton.setEnabled(spiderConfig.isLicensed());

		int rowCount = spiderConfig.getCustomExtractionConfig().getInfos().size();
		double preferred = TableLayout.PREFERRED;
		double[] rows = new double[rowCount];
		Arrays.fill(rows, preferred);
		// Columns: name, type, expression, valid mark, data type, attribute. Layout row i is row i.
		double[][] layout = { { preferred, preferred, TableLayout.FILL, preferred, preferred, preferred }, rows };
		TableLayout tableLayout = new TableLayout(layout);
		tableLayout.setHGap(ZoomScaler.scale(5));
		tableLayout.setVGap(ZoomScaler.scale(5));
		JPanel rowsPanel = new JPanel(tableLayout);
		rowsPanel.setName("rows");
		for (int i = 0; i < rowCount; i++)
		{
			new CustomExtractionRow(this, i, rowsPanel);
		}
		add(rowsPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(mClearButton);
		add(buttonPanel, BorderLayout.PAGE_END);
	}
}
