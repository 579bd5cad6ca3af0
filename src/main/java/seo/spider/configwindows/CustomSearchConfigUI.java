package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCustomSearchConfig;

/**
 * The Custom Search dialog: one row per filter, each a "Contains" or "Does Not Contain" choice and
 * the text to search the HTML of each page for. A row with no text is not set. Each row writes
 * into the config as it changes; the next crawl searches with it.
 */
public class CustomSearchConfigUI extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Item 0 is "Contains", the choice the Clear button goes back to.
	 */
	private static final String[] CHOICES = { "Contains", "Does Not Contain" };

	final Collection<JTextField> mTextFields = new ArrayList<JTextField>();
	final Collection<JComboBox> mComboBoxes = new ArrayList<JComboBox>();
	private final SpiderCustomSearchConfig mSearchConfig;

	public CustomSearchConfigUI(SpiderConfig spiderConfig)
	{
		super(new BorderLayout());
		mSearchConfig = spiderConfig.getCustomSearchConfig();

		JPanel rowsPanel = new JPanel(new GridLayout(0, 1));
		for (int row = 0; row < mSearchConfig.getRowCount(); row++)
		{
			rowsPanel.add(createRow(row));
		}
		add(rowsPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton clearButton = new JButton("Clear");
		clearButton.setName("clear");
		clearButton.addActionListener(new CustomSearchClearListener(this));
		buttonPanel.add(clearButton);
		add(buttonPanel, BorderLayout.PAGE_END);
	}

	private JPanel createRow(final int row)
	{
		final JComboBox<String> combo = new JComboBox<String>(CHOICES);
		combo.setName("contains" + row);
		combo.setSelectedIndex(mSearchConfig.isContains(row) ? 0 : 1);

		final JTextField textField = new JTextField(mSearchConfig.getText(row), 30);
		textField.setName("text" + row);

		// Attached after the initial values, so opening the dialog writes nothing.
		combo.addActionListener(e -> storeRow(row, combo, textField));
		textField.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				storeRow(row, combo, textField);
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				storeRow(row, combo, textField);
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				storeRow(row, combo, textField);
			}
		});
		mComboBoxes.add(combo);
		mTextFields.add(textField);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel("Filter " + (row + 1)));
		panel.add(combo);
		panel.add(textField);
		return panel;
	}

	private void storeRow(int row, JComboBox<String> combo, JTextField textField)
	{
		mSearchConfig.setRow(row, textField.getText(), combo.getSelectedIndex() == 0);
	}
}
