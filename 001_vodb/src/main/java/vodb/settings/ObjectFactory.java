package vodb.settings;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Tells JAXB the classes of the vodb.settings package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry through this no-argument constructor.
     */
    public ObjectFactory() {
    }

    public Config createConfig() {
        return new Config();
    }

    public DerbyConnectionSettings createDerbyConnectionSettings() {
        return new DerbyConnectionSettings();
    }
}
