/*
 * Wraps a ConfigListTableModel in a single-selection table with Add and Delete buttons, plus a
 * note at the top when unlicensed. buildPanel creates the table, so it must run before any button
 * action, and both buttons are disabled without a licence.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.JPaddedTable;

public class ListEditorPanel implements ActionListener {
    private static final Logger logger = LogManager.getLogger(ListEditorPanel.class.getName());
    private boolean licensed;
    private ConfigListTableModel tableModel;
    private JTable table;

    public ListEditorPanel(boolean licensed, ConfigListTableModel tableModel) {
        this.licensed = licensed;
        this.tableModel = tableModel;
    }

    public final JComponent buildPanel() {
        // panel
        JPanel panel = new JPanel(new BorderLayout());

        if (!licensed) {
            JLabel label = new JLabel("Note: These options are only available to licenced users.");
            panel.add(label, BorderLayout.PAGE_START);
        }

        // table
        this.table = new JPaddedTable(this.tableModel);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(this.table);
        panel.add(scrollPane, BorderLayout.CENTER);

        // buttons
        JPanel buttonPanel = new JPanel(new BorderLayout());
        JButton addButton = new JButton("Add");
        addButton.addActionListener(this);
        addButton.setEnabled(licensed);
        buttonPanel.add(addButton, BorderLayout.WEST);

        JButton deleteButton = new JButton("Delete");
        deleteButton.addActionListener(this);
        deleteButton.setEnabled(licensed);
        buttonPanel.add(deleteButton, BorderLayout.EAST);

        panel.add(buttonPanel, BorderLayout.PAGE_END);

        return panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Dispatches on the action command, which for a JButton defaults to its label, so the
        // button texts and these strings must match.
        if (e.getActionCommand().equals("Add")) {
            addRow();
        } else if (e.getActionCommand().equals("Delete")) {
            deleteRow();
        } else {
            logger.warn("Unknow action " + e.toString());
        }
    }

    /**
     * Add row and start edit on it
     */
    private void addRow() {
        this.tableModel.addEmptyRow();
        // The new row is taken to be the last one: it is selected and its first column put into
        // edit mode.
        int lastRow = this.tableModel.getRowCount() - 1;
        this.table.getSelectionModel().setSelectionInterval(lastRow, lastRow);
        // Focus moves only if editing actually started, since getEditorComponent returns null
        // otherwise.
        if (this.table.editCellAt(lastRow, 0)) {
            this.table.getEditorComponent().requestFocus();
        }
    }

    private void deleteRow() {
        int row = this.table.getSelectedRow();
        // A value of -1 means nothing is selected, so there is nothing to delete.
        if (row != -1) {
            this.tableModel.deleteRow(row);
            // Selection stays at the same index when a row has taken its place, and otherwise
            // moves up one. With three rows, deleting index 2 selects index 1, and deleting the
            // only row leaves nothing selected.
            if (row < this.tableModel.getRowCount()) {
                this.table.getSelectionModel().setSelectionInterval(row, row);
            } else if (row - 1 != -1) {
                this.table.getSelectionModel().setSelectionInterval(row - 1, row - 1);
            }
        }
    }
}
