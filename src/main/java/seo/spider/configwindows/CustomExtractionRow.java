/*
 * Connects one row of custom extraction widgets to the extraction entry at the same index in the
 * spider config. The constructor builds the widgets from the saved entry, lays them out and sets
 * visibility from the extraction type, and only then attaches itself as a listener. Each later
 * edit copies the whole row back into the entry, except that choosing INACTIVE resets the entry
 * and the widgets to defaults. Listeners are removed while the widgets are filled in
 * programmatically, so those updates do not come back as edits.
 */
package seo.spider.configwindows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;
import seo.spider.extraction.ExtractionFunctionInfo;
import seo.spider.ui.ClearableTextField;
import seo.spider.ui.button.StatusIndicator;
import seo.spider.ui.button.TranslatableComboBox;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * Handles all the logic associated with a single row of custom
 * extractor configuration UI. Handles UI updates and updates the
 * underlying configuration as needed.
 */
class CustomExtractionRow implements ActionListener, DocumentListener {
    /**
     * Index into the config's list of extraction entries, and also the row number used in the
     * layout constraints.
     */
    private final int rowIndex;
    private final ClearableTextField nameField;
    private final TranslatableComboBox typeCombo;
    private final TranslatableComboBox dataCombo;
    private final ClearableTextField expressionField;
    private final StatusIndicator functionIndicator;
    private final ClearableTextField attributeField;
    final CustomExtractionConfigUI configUi;

    public CustomExtractionRow(CustomExtractionConfigUI ui, int rowIndex, JPanel panel) {
        this.configUi = ui;
        this.rowIndex = rowIndex;
        // Logs the saved entry before any widget exists; getInfo needs only configUi and rowIndex,
        // which are already set.
        CustomExtractionConfigUI.logger.debug(logPrefix() + "customExtractionInfo: " + getInfo());

        // create and configure UI components
        this.nameField = createNameField();
        // The type combo must exist before the data combo, because getDataTypes reads its
        // selection to build the data list.
        this.typeCombo = createTypeCombo();
        this.dataCombo = createDataCombo();
        this.expressionField = createExpressionField();
        this.functionIndicator = StatusIndicator.create();
        this.attributeField = createAttributeField();

        addComponents(panel);
        // Visibility is set before listeners are attached, so building the row never writes back
        // to the config.
        updateEnabledState();
        addListeners();

        // set up clear buttons
        ui.mClearButton.addActionListener(new CustomExtractionResetListener(ui, this));
    }

    public void changedUpdate(DocumentEvent e) {
        onUiChanged();
    }

    public void insertUpdate(DocumentEvent e) {
        onUiChanged();
    }

    public void removeUpdate(DocumentEvent e) {
        onUiChanged();
    }

    public void actionPerformed(ActionEvent e) {
        onUiChanged();
        // The entry is written before the data list is rebuilt, so the stored data type is the one
        // chosen from the previous list.
        if (e.getSource().equals(this.typeCombo.getComboBox())) {
            updateDataTypes();
        }
    }

    /**
     * Also runs when the shared clear button fires, through the listener added in the constructor.
     * The config entry is reset first and the widgets are then refilled from it. Listeners are off
     * during the refill, so the setters do not trigger onUiChanged, which would write half-filled
     * values back or, for INACTIVE, reset again.
     */
    public void resetToDefaults() {
        CustomExtractionConfigUI.logger.debug(logPrefix() + "updating config to defaults");
        removeListeners();
        this.configUi.spiderConfig.getCustomExtractionConfig().resetToDefault(this.rowIndex);
        CustomExtractionInfo info = getInfo();
        this.nameField.setTextValue(info.getName());
        this.typeCombo.setSelected(info.getExtractionType());
        this.dataCombo.setSelected(info.getDataType());
        this.expressionField.setTextValue(info.getExpression());
        this.attributeField.setTextValue(info.getAttribute());
        updateEnabledState();
        addListeners();
    }

    private CustomExtractionInfo getInfo() {
        // Reads the live entry on each call rather than caching it, so it sees resets made through
        // the config; rowIndex must be within the list.
        return (CustomExtractionInfo) this.configUi.spiderConfig.getCustomExtractionConfig().getInfos().get(this.rowIndex);
    }

    private void addComponents(JPanel panel) {
        // Constraints have the form "column, row": name, type, expression, function indicator,
        // data type and attribute fill columns 0 to 5 of this row.
        panel.add(this.nameField, "0, " + this.rowIndex);
        panel.add(this.typeCombo.getComboBox(), "1, " + this.rowIndex);
        panel.add(this.expressionField, "2, " + this.rowIndex);
        panel.add(this.functionIndicator.getComponent(), "3, " + this.rowIndex);
        panel.add(this.dataCombo.getComboBox(), "4, " + this.rowIndex);
        panel.add(this.attributeField, "5, " + this.rowIndex);
    }

    private ClearableTextField createExpressionField() {
        ClearableTextField field = new ClearableTextField("", ZoomScaler.scale(30));
        field.setTextValue(getInfo().getExpression());
        // Every input widget in the row starts disabled when the config is not licensed.
        field.setEnabled(this.configUi.spiderConfig.isLicensed());
        return field;
    }

    private ClearableTextField createAttributeField() {
        ClearableTextField field = new ClearableTextField("", ZoomScaler.scale(10));
        field.setTextValue(getInfo().getAttribute());
        field.setEnabled(this.configUi.spiderConfig.isLicensed());
        return field;
    }

    private ClearableTextField createNameField() {
        ClearableTextField field = new ClearableTextField("", ZoomScaler.scale(10));
        field.setTextValue(getInfo().getName());
        field.setEnabled(this.configUi.spiderConfig.isLicensed());
        // updateEnabledState keeps this licence check and adds the extraction type's.
        field.setToolTipText("Extractor name, for example \"price\", to make reports easier to read");
        return field;
    }

    private TranslatableComboBox createTypeCombo() {
        TranslatableComboBox combo = new TranslatableComboBox(ExtractionType.values());
        combo.setSelected(getInfo().getExtractionType());
        JComboBox c = combo.getComboBox();
        c.setToolTipText("Select a mode of extraction");
        c.setEnabled(this.configUi.spiderConfig.isLicensed());
        return combo;
    }

    private TranslatableComboBox createDataCombo() {
        TranslatableComboBox combo = new TranslatableComboBox(getDataTypes());
        combo.setSelected(getInfo().getDataType());
        JComboBox c = combo.getComboBox();
        c.setToolTipText("Select the data to extract");
        c.setEnabled(this.configUi.spiderConfig.isLicensed());
        return combo;
    }

    /**
     * @return DataType[] - a set of data types applicable for the currently
     * selected type combo
     */
    private DataType[] getDataTypes() {
        // The three HTML and text types are always offered. FUNCTION_VALUE is added only for
        // XPATH, so XPATH gives four choices and every other type gives three.
        List types = new ArrayList();
        types.add(DataType.INNER_HTML);
        types.add(DataType.OUTER_HTML);
        types.add(DataType.INNER_TEXT);

        ExtractionType typeSelected = (ExtractionType) this.typeCombo.getSelectedItem();
        if (typeSelected.equals(ExtractionType.XPATH)) {
            types.add(DataType.FUNCTION_VALUE);
        }

        return (DataType[]) types.toArray(new DataType[types.size()]);
    }

    private void updateDataTypes() {
        // Replaces the data combo's items after a type change; moving away from XPATH removes
        // FUNCTION_VALUE from the list.
        this.dataCombo.setItems(getDataTypes());
    }

    /**
     * Must mirror addListeners exactly, because resetToDefaults pairs the two around its
     * programmatic updates.
     */
    private void removeListeners() {
        this.nameField.getTextDocument().removeDocumentListener(this);
        this.typeCombo.getComboBox().removeActionListener(this);
        this.dataCombo.getComboBox().removeActionListener(this);
        this.expressionField.getTextDocument().removeDocumentListener(this);
        this.attributeField.getTextDocument().removeDocumentListener(this);
    }

    private void addListeners() {
        this.nameField.getTextDocument().addDocumentListener(this);
        this.typeCombo.getComboBox().addActionListener(this);
        this.dataCombo.getComboBox().addActionListener(this);
        this.expressionField.getTextDocument().addDocumentListener(this);
        this.attributeField.getTextDocument().addDocumentListener(this);
    }

    /**
     * UI listener.  Updates internal config
     */
    private void onUiChanged() {
        CustomExtractionConfigUI.logger.debug(logPrefix() + "updating configuration from UI change");
        ExtractionType type = (ExtractionType) this.typeCombo.getSelectedItem();
        // INACTIVE discards the row's values instead of saving them.
        if (ExtractionType.INACTIVE == type) {
            resetToDefaults();
        } else {
            // Copies all five widgets on every change, so each keystroke rewrites the whole entry,
            // not just the changed field.
            getInfo().setName(this.nameField.getTextValue());
            getInfo().setExtractionType(type);
            getInfo().setDataType((DataType) this.dataCombo.getSelectedItem());
            getInfo().setExpression(this.expressionField.getTextValue());
            getInfo().setAttribute(this.attributeField.getTextValue());
            updateEnabledState();
        }
        CustomExtractionConfigUI.logger.debug(logPrefix() + "configuration updated to: " + getInfo());
    }

    /**
     * Update the visibility/enabled state of components in this row based on the
     * currently selected extraction type
     */
    private void updateEnabledState() {
        CustomExtractionConfigUI.logger.debug(logPrefix() + "enabling and disabling stuff");
        // Prompts, tool tips and visibility are read from the stored type rather than the combo,
        // so a new selection shows only after onUiChanged has saved it.
        ExtractionType typeInfo = getInfo().getExtractionType();
        this.nameField.setPromptText(typeInfo.getNamePrompt());
        this.nameField.setEnabled(typeInfo.isNameEnabled() && this.configUi.spiderConfig.isLicensed());
        this.dataCombo.getComboBox().setVisible(typeInfo.isDataTypeVisible());
        this.expressionField.setVisible(typeInfo.isExpressionVisible());
        this.expressionField.setPromptText(typeInfo.getExpressionPrompt());
        this.expressionField.setToolTipText(typeInfo.getExpressionToolTip());
        this.attributeField.setVisible(typeInfo.isAttributeVisible());
        this.attributeField.setPromptText(typeInfo.getAttributePrompt());
        this.attributeField.setToolTipText(typeInfo.getAttributeToolTip());
        updateFunctionIndicator();
    }

    /**
     * Update the function indicator based on the currently selected info item's function
     */
    private void updateFunctionIndicator() {
        CustomExtractionInfo info = getInfo();
        // Shown only for entries that are functions; when shown, it reports either success or the
        // error message from ExtractionFunctionInfo.
        this.functionIndicator.setIndicatorVisible(info.isFunction());
        if (info.isFunction()) {
            ExtractionFunctionInfo functionInfo = info.getFunctionInfo();
            if (functionInfo.isValid()) {
                this.functionIndicator.showSuccess();
            } else {
                this.functionIndicator.showError(functionInfo.getErrorMessage());
            }
        }
    }

    private String logPrefix() {
        // Row 2, for example, gives the prefix "config[2] " for its log lines.
        return "config[" + rowIndex + "] ";
    }
}
