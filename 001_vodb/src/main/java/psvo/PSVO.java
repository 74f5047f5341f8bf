package psvo;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import vodb.gui.Theme;
import vodb.gui.VODb;

/**
 * The program: VODb with this service's configuration and connections.
 */
public class PSVO extends VODb {

    private static final long serialVersionUID = 1L;

    public PSVO(String configPath) {
        super(configPath);
    }

    /**
     * Runs inside the VODb constructor, so it must not use fields of this class.
     */
    protected void setConnections() {
        addConnection(new PspsConnection(this, this, this, "/psvo/settings/pspsConnectionSettings.xml"));
    }

    public static void main(String[] args) throws Exception {
        // The theme is set before the look and feel is installed, because Metal reads the current
        // theme when it is installed.
        MetalLookAndFeel.setCurrentTheme(new Theme());
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        // The window is built on the event dispatch thread, where Swing expects components to be
        // made.
        SwingUtilities.invokeLater(() -> new PSVO("/psvo/config.xml"));
    }
}
