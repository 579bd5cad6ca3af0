/*
 * Hosts a JavaFX DatePicker in a JFXPanel for Swing layouts and passes user picks on to Swing
 * listeners. The picker is built on the JavaFX thread, and setDate and setPickerEnabled queue
 * their work behind that task, so they run after it exists. Each pick is read on the JavaFX
 * thread, turned into one Calendar and delivered to every listener on the Swing event thread.
 */
package seo.spider.ui.button;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.DatePicker;
import javafx.scene.paint.Color;

import javax.swing.SwingUtilities;

public class DatePickerPanel
{
   /**
    * Created as a field initializer, before the constructor queues any work; constructing a
    * JFXPanel starts the JavaFX runtime that Platform.runLater needs.
    */
   private final JFXPanel panel = new JFXPanel();

   private DatePicker datePicker;

   private final List<DateChangeListener> dateListeners = new ArrayList<>();

   public DatePickerPanel(Calendar initialDate)
   {
      Platform.runLater(() -> createPicker(initialDate));
   }

   public JFXPanel getPanel()
   {
      return panel;
   }

   public void setDate(Calendar date)
   {
      Platform.runLater(() -> datePicker.setValue(toLocalDate(date)));
   }

   public void addDateListener(DateChangeListener dateListener)
   {
      dateListeners.add(dateListener);
   }

   public void setPickerEnabled(boolean enabled)
   {
      Platform.runLater(() -> datePicker.setDisable(!enabled));
   }

   private void notifyDateChanged()
   {
      Calendar date = toCalendar(datePicker.getValue());

      for (DateChangeListener currentListener : dateListeners)
      {
         // All listeners receive the same Calendar instance.
         SwingUtilities.invokeLater(() -> currentListener.dateChanged(date));
      }
   }

   private LocalDate toLocalDate(Calendar calendarDate)
   {
      int day = calendarDate.get(Calendar.DAY_OF_MONTH);
      // Calendar months run from 0 and LocalDate months from 1, so a Calendar.MONTH of 11 becomes
      // 12.
      int month = calendarDate.get(Calendar.MONTH) + 1;
      int year = calendarDate.get(Calendar.YEAR);

      return LocalDate.of(year, month, day);
   }

   private Calendar toCalendar(LocalDate date)
   {
      int day = date.getDayOfMonth();
      int month = date.getMonthValue() - 1;
      int year = date.getYear();

      // Starts from the current instant, so the time of day stays at now; only year, month and day
      // come from the picker.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.MONTH, month);
      calendar.set(Calendar.DAY_OF_MONTH, day);

      return calendar;
   }

   private void createPicker(Calendar initialDate)
   {
      datePicker = new DatePicker();
      datePicker.setValue(toLocalDate(initialDate));
      datePicker.setShowWeekNumbers(false);
      datePicker.setOnAction(e -> notifyDateChanged());

      Group root  =  new  Group();
      root.getChildren().add(datePicker);

      Scene scene = new Scene(root, Color.TRANSPARENT);
      datePicker.applyCss();
      datePicker.layout();

      panel.setScene(scene);
   }
}
