package seo.spider.ui;

import javafx.embed.swing.JFXPanel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *         As an invisible or visible facet of DetailsPanel, a particular kind
 *         of detail is shown.
 */
public interface DetailsTreeListener
{
    /**
     * @param chartSelectionManager Selection manager to use.
     */
    void setTreeSelectionMgr(ChartSelectionListener chartSelectionManager);

    /**
     * @return true if this detail is visible.
     */
    boolean isVisible();

    /**
     * @param fxpanel JavaFX panel to put in.
     * @param node Node which was selected.
     */
    void loadNode(JFXPanel fxpanel, DefaultMutableTreeNode node);

    /**
     * Make the component invisible.
     */
    void hide();

    /**
     * Reset to a known state.
     */
    void reset();

    /**
     * @return true if component has details data.
     */
    boolean hasDetails();

    /**
     * @param fxpanel JavaFX panel to put in.
     * @param node The tree node selected.
     */
    void updateNode(JFXPanel fxpanel, DefaultMutableTreeNode node);

    /**
     * Expand the section for this listener.
     */
    void expand();

    /**
     * @param panel Top panel.
     */
    void setTopPanel(final JFXPanel panel);

    /**
     * Collapse the section for this listener.
     */
    void collapse();

    /**
     * @param panel Bottom panel.
     */
    void setBottomPanel(final JFXPanel panel);

    /**
     * Flush out any data.
     */
    void clear();
}
