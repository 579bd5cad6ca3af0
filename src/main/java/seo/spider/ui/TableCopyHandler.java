package seo.spider.ui;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *         Put system clipboard on command+C, or CTRL+C since both definitely map to copy.
 */
public class TableCopyHandler
{

    /**
     * Package-visible so the copy action can log through it.
     */
    final static Logger logger = LogManager.getLogger(TableCopyHandler.class.getName());
    /**
     * Table to copy selected cells out of.
     */
    final JTable primaryTable;

    /**
     * Second table that also gets the copy keys.
     */
    private final JTable secondaryTable;

    /**
     * @param primaryTable
     *            Table to copy selected cells out of.
     * @param secondaryTable
     *            Secondary table to match also.
     */
    public TableCopyHandler(final JTable primaryTable, final JTable secondaryTable) {
        this.primaryTable = primaryTable;
        this.secondaryTable = secondaryTable;
        // Keys are bound on construction; unregister takes them off again.
        register();
    }

    /**
     * Remove the copy keys from the tables.
     */
    public void unregister() {
        unregisterKeys();
    }

    /**
     * Bind the copy keys on both tables.
     */
    private void register()
    {
        // One action instance serves both tables, and it always copies from the primary table,
        // even when the secondary one has focus.
        final Action copyAction = new TableCopyHandlerCopyAction(this);

        for (JTable table : (List<JTable>) getTables())
        {
            for (KeyStroke copyStroke : (List<KeyStroke>) getCopyKeyStrokes())
            {
                // WHEN_FOCUSED means the copy fires only while that table itself holds focus. Both
                // strokes map to "Copy", so the action map entry is just overwritten with the same
                // action.
                table.getInputMap(JComponent.WHEN_FOCUSED).put(copyStroke, "Copy");
                table.getActionMap().put("Copy", copyAction);
            }
        }
    }

    /**
     * Unbind the copy keys on both tables.
     */
    private void unregisterKeys()
    {
        for (JTable table : (List<JTable>) getTables())
        {
            for (KeyStroke copyStroke : (List<KeyStroke>) getCopyKeyStrokes())
            {
                table.getInputMap( JComponent.WHEN_FOCUSED ).remove(copyStroke);
                // Removing "Copy" drops the action for both strokes, so the second pass removes
                // nothing further.
                table.getActionMap().remove("Copy");
            }
        }
    }

    /**
     * @return List of tables which can support a copy feature.
     */
    private List getTables()
    {
        final List list = new LinkedList();
        list.add( primaryTable );
        list.add( secondaryTable );
        return list;
    }

    /**
     * @return List of CTRL+C and command+C key strokes to look for to copy.
     */
    private List getCopyKeyStrokes()
    {
        final List keys = new LinkedList();
        // false makes the stroke fire on key press, not release. CTRL_MASK and META_MASK cover
        // Ctrl+C and Command+C.
        final KeyStroke controlCKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
        final KeyStroke commandCKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_MASK, false);

        keys.add( controlCKey );
        keys.add( commandCKey );
        return keys;
    }
}
