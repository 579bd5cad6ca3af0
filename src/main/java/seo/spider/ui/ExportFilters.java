package seo.spider.ui;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import seo.spider.ui.filefilter.ExtensionFileFilter;

/**
 *         Helpers for the export file filters which user can select from, and the format selected.
 */
public class ExportFilters
{
    /**
     * @param fileChooser
     *            Save chooser.
     * @return Key of format selected.
     */
    public static String getSelectedFormat(CheckedFileChooser fileChooser)
    {
        // Stays "" when the selected filter is not an extension filter.
        String format = "";

        final ExtensionFileFilter selectedFilter = fileChooser.getSelectedExtensionFilter();
        if (selectedFilter != null)
        {
            format = filterKey(selectedFilter);
        }

        return format;
    }


    /**
     * @param fileChooser
     *            Save chooser.
     * @return Name of format selected.
     */
    public static String getSelectedFormatName(CheckedFileChooser fileChooser)
    {
        String formatName = "";

        final ExtensionFileFilter selectedFilter = fileChooser.getSelectedExtensionFilter();
        if (selectedFilter != null)
        {
            formatName = selectedFilter.getEncoding();
        }

        return formatName;
    }

    /**
     * @param fileChooser File chooser window to set formats on.
     * @param persistedValue Value of what was last set.
     */
    public static void selectFileFilter(JFileChooser fileChooser, String persistedValue)
    {
        // Filters that are not ExtensionFileFilter throw ClassCastException on the cast and are
        // skipped. The first match wins.
        final List filters = Arrays.asList( fileChooser.getChoosableFileFilters() );
        for (Iterator iter = filters.iterator(); iter.hasNext();)
        {
            final FileFilter filter = (FileFilter) iter.next();
            try
            {
                // A null persistedValue never matches, since equals on a non-null key returns
                // false for null.
                if (filterKey((ExtensionFileFilter) filter).equals(persistedValue))
                {
                    fileChooser.setFileFilter(filter);
                    break;
                }
            }
            catch (ClassCastException ex)
            {
                // filters that are not extension file filters are skipped
            }
        }
    }
    /**
     * @param filter Filter to get key of.
     * @return Key made of extension and encoding.
     */
    private static String filterKey(ExtensionFileFilter filter)
    {
        final StringBuilder builder = new StringBuilder();
        // The key is the extension followed directly by the encoding with no separator, so "csv"
        // and "UTF-8" give "csvUTF-8".
        builder.append((filter.getExtension())).append(filter.getEncoding());
        return builder.toString();
    }
}
