package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * A text area of regular expressions, one per line, written into the config as it is typed. A URL
 * matches a line when the whole URL matches it. A line that is not a valid regular expression is
 * named under the area and left out of the config, so it cannot stop a crawl.
 */
class RegexListConfigPanel extends JPanel implements DocumentListener
{
	private static final long serialVersionUID = 1L;

	private final transient Consumer<List<String>> mStore;
	private final JTextArea mTextArea;
	private final JLabel mErrorLabel;

	RegexListConfigPanel(String note, List<String> regexes, Consumer<List<String>> store)
	{
		super(new BorderLayout(0, ZoomScaler.scale(5)));
		mStore = store;

		add(new JLabel("<html><body width='" + ZoomScaler.scale(450) + "'>" + note + "</body></html>"), BorderLayout.PAGE_START);

		mTextArea = new JTextArea(LineListUtils.joinLines(regexes), 12, 50);
		mTextArea.setName("regexes");
		// Filled before the listener is attached, so opening the dialog writes nothing.
		mTextArea.getDocument().addDocumentListener(this);
		add(new JScrollPane(mTextArea), BorderLayout.CENTER);

		mErrorLabel = new JLabel(" ");
		mErrorLabel.setName("regexErrors");
		mErrorLabel.setForeground(Color.RED);
		add(mErrorLabel, BorderLayout.PAGE_END);
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		onTextChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		onTextChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		onTextChanged();
	}

	private void onTextChanged()
	{
		List<String> valid = new ArrayList<String>();
		String error = " ";
		for (Object line : LineListUtils.parseLines(mTextArea.getText()))
		{
			try
			{
				Pattern.compile((String) line);
				valid.add((String) line);
			}
			catch (PatternSyntaxException e)
			{
				error = "Invalid regular expression, not used: " + line;
			}
		}
		mErrorLabel.setText(error);
		mStore.accept(valid);
	}
}
