package vodb.io;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.astrogrid.samp.Client;

/**
 * Combo box model over a list of SAMP clients, headed by an entry that stands for all clients.
 */
public class SAMPComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

    private static final long serialVersionUID = 1L;

    /**
     * This entry is always at index 0, and getClient() maps it to null.
     */
    public static final String ALL_CLIENTS = "All clients";

    private ListModel clients;
    private Object selected = ALL_CLIENTS;

    public SAMPComboBoxModel(ListModel clients) {
        this.clients = clients;
        clients.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { changed(); }
            public void intervalRemoved(ListDataEvent e) { changed(); }
            public void contentsChanged(ListDataEvent e) { changed(); }
        });
    }

    private void changed() {
        // A client that left can no longer be chosen.
        boolean present = false;
        // The scan includes ALL_CLIENTS, so when that is selected it is always found.
        for (int i = 0; i < getSize(); i++) present |= getElementAt(i).equals(selected);
        if (!present) selected = ALL_CLIENTS;
        // The range -1 to -1 tells listeners the selection may have changed, rather than naming a
        // row.
        fireContentsChanged(this, -1, -1);
    }

    public int getSize() {
        // The count is one more than the clients, to make room for the ALL_CLIENTS entry.
        return clients.getSize() + 1;
    }

    public Object getElementAt(int index) {
        // Each client sits one place below its index in the client list.
        return index == 0 ? ALL_CLIENTS : clients.getElementAt(index - 1);
    }

    public void setSelectedItem(Object item) {
        selected = item;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selected;
    }

    /**
     * @return the chosen client, or null for all clients.
     */
    public Client getClient() {
        return selected instanceof Client ? (Client) selected : null;
    }
}
