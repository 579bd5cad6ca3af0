/*
 * Shows Translatable items in a JComboBox by their localized names and maps the chosen name back
 * to its item through a bidirectional map. setItems refills the map, the ordered name list and the
 * combo box together. Each combo box action event hands every SelectionListener the currently
 * selected item.
 */
package seo.spider.ui.button;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

import uk.co.mivotor.utils.utils.Translatable;

public class TranslatableComboBox
{
   private final BiMap<String, Translatable> nameToItem;

   // localized names in display order
   private final List<String> displayNames;

   private final JComboBox<String> comboBox;

   private List<SelectionListener> listeners = new ArrayList<>();

   public TranslatableComboBox(Translatable[] items)
   {
      nameToItem = HashBiMap.create();
      displayNames = new LinkedList<>();
      comboBox = new JComboBox<>();
      // Registered before setItems runs, so later setItems calls can notify listeners while items
      // are removed and re-added.
      comboBox.addActionListener(event -> fireSelection());

      setItems(items);
   }

   public void addListener(SelectionListener selectionListener)
   {
      listeners.add(selectionListener);
   }

   private void fireSelection()
   {
      SelectionEvent event = new SelectionEvent(this, getSelectedItem());
      for (SelectionListener listener : listeners)
      {
         listener.actionPerformed(event);
      }
   }

   public JComboBox getComboBox()
   {
      return comboBox;
   }

   public void setItems(Translatable[] items)
   {
      nameToItem.clear();
      displayNames.clear();

      for (Translatable item : items)
      {
         String localizedName = item.getLocalizedName();
         // A HashBiMap rejects a value already bound to another key, so one item under two names
         // throws IllegalArgumentException; two items sharing a name keep only the later one in
         // the map.
         nameToItem.put(localizedName, item);
         displayNames.add(localizedName);
      }

      comboBox.removeAllItems();

      for (String name : displayNames)
      {
         comboBox.addItem(name);
      }
   }

   public void setSelected(Translatable item)
   {
      comboBox.setSelectedItem(toDisplayName(item));
   }

   public Translatable getSelectedItem()
   {
      // When nothing is selected the index is -1, the default model returns null, and the lookup
      // yields null.
      return toTranslatable((String) comboBox.getItemAt(comboBox.getSelectedIndex()));
   }

   private Translatable toTranslatable(String displayString)
   {
      return nameToItem.get(displayString);
   }

   private String toDisplayName(Translatable item)
   {
      return nameToItem.inverse().get(item);
   }

   @Override
   public String toString()
   {
      return "TranslatableComboBox [nameToItem=" + nameToItem + ", displayNames="
            + displayNames + "]";
   }
}
