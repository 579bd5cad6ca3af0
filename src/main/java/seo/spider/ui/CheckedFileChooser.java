package seo.spider.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import seo.spider.ui.filefilter.ExtensionFileFilter;

/**
 * A file chooser that, on save, adds the selected filter's extension to a name that lacks it and
 * asks before a file is overwritten.
 */
public class CheckedFileChooser extends JFileChooser
{
   private static final long serialVersionUID = 1L;

   /**
    * @return the selected filter, or null when it is not an extension filter.
    */
   public ExtensionFileFilter getSelectedExtensionFilter()
   {
      FileFilter filter = getFileFilter();
      return filter instanceof ExtensionFileFilter ? (ExtensionFileFilter) filter : null;
   }

   @Override
   public void approveSelection()
   {
      if (getDialogType() == SAVE_DIALOG)
      {
         File file = getSelectedFile();
         ExtensionFileFilter filter = getSelectedExtensionFilter();
         if (file != null && filter != null && !file.getName().endsWith("." + filter.getExtension()))
         {
            file = new File(file.getPath() + "." + filter.getExtension());
            setSelectedFile(file);
         }
         if (file != null && file.exists() && JOptionPane.showConfirmDialog(this,
               file.getName() + " already exists. Do you want to replace it?", "Confirm Save As",
               JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
         {
            return;
         }
      }
      super.approveSelection();
   }
}
