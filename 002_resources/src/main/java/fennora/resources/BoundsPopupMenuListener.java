package fennora.resources;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Lets a combo box popup grow as wide as its longest item, so long file or column names can be
 * read, and optionally opens it above the combo box.
 */
public class BoundsPopupMenuListener implements PopupMenuListener {

    private boolean popupWider;
    private boolean popupAbove;

    public BoundsPopupMenuListener(boolean popupWider, boolean popupAbove) {
        this.popupWider = popupWider;
        this.popupAbove = popupAbove;
    }

    public void setPopupWider(boolean popupWider) {
        this.popupWider = popupWider;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        final JComboBox combo = (JComboBox) e.getSource();
        // The combo box sizes its popup only after telling its listeners, so the popup is resized
        // once it shows.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                resize(combo);
            }
        });
    }

    private void resize(JComboBox combo) {
        // Under Basic-based look and feels, child 0 of the combo box's accessible context is its
        // popup; the cast fails with any other popup class.
        BasicComboPopup popup = (BasicComboPopup) combo.getAccessibleContext().getAccessibleChild(0);
        // The popup may have closed before this deferred call runs.
        if (!popup.isShowing()) {
            return;
        }
        JList list = popup.getList();
        JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
        int width = combo.getWidth();
        if (popupWider) {
            int listWidth = list.getPreferredSize().width;
            // More items than visible rows means the popup shows a vertical scroll bar, so its
            // width is added and the longest item is not clipped.
            if (combo.getItemCount() > combo.getMaximumRowCount()) {
                listWidth += scroll.getVerticalScrollBar().getPreferredSize().width;
            }
            // The popup is never narrower than the combo box.
            width = Math.max(width, listWidth);
        }
        // The height comes from the scroll pane's own preferred size; only the width changes.
        Dimension size = new Dimension(width, scroll.getPreferredSize().height);
        scroll.setPreferredSize(size);
        scroll.setMaximumSize(size);
        scroll.invalidate();
        // pack resizes the popup window to the new preferred size.
        popup.pack();
        if (popupAbove) {
            Point at = combo.getLocationOnScreen();
            // Moved up by its own height so that its bottom edge meets the top of the combo box.
            popup.setLocation(at.x, at.y - popup.getPreferredSize().height);
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
