package seo.spider.configwindows.google;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.function.Consumer;

import javafx.application.Platform;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import seo.spider.ui.button.DatePickerPanel;

/**
 * The date range of a Google dialog: two date pickers, each change handed to its consumer.
 */
public class DateRangePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final DatePickerPanel startPicker;
	private final DatePickerPanel endPicker;

	public DateRangePanel(LocalDate start, LocalDate end, Consumer<LocalDate> onStart, Consumer<LocalDate> onEnd)
	{
		startPicker = new DatePickerPanel(toCalendar(start));
		endPicker = new DatePickerPanel(toCalendar(end));
		startPicker.addDateListener(date -> onStart.accept(toLocalDate(date)));
		endPicker.addDateListener(date -> onEnd.accept(toLocalDate(date)));
		add(new JLabel("Date range: from"));
		add(startPicker.getPanel());
		add(new JLabel("to"));
		add(endPicker.getPanel());
	}

	/** The pickers are built later on the JavaFX thread: the window is packed again once they have their size. */
	@Override
	public void addNotify()
	{
		super.addNotify();
		Platform.runLater(() -> SwingUtilities.invokeLater(() -> SwingUtilities.getWindowAncestor(this).pack()));
	}

	/** Shows the dates; a date that changes is handed to its consumer. */
	public void setRange(LocalDate start, LocalDate end)
	{
		startPicker.setDate(toCalendar(start));
		endPicker.setDate(toCalendar(end));
	}

	private static Calendar toCalendar(LocalDate date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		return calendar;
	}

	private static LocalDate toLocalDate(Calendar date)
	{
		return LocalDate.of(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
	}
}
