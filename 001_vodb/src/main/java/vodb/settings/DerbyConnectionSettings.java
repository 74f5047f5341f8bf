/*
 * Binds one XML element to plain fields through JAXB field access. Each child element is marked
 * required and follows the propOrder sequence. There are only getters, so the values come from
 * unmarshalling, for example through ObjectFactory.
 */
package vodb.settings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Settings of the built-in Derby connection.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "description", "remotePlugins", "localPlugins", "iconPath"})
@XmlRootElement(name = "derbyConnectionSettings")
public class DerbyConnectionSettings {

    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String description;
    // The two plug-in locations and the icon are typed anyURI in the schema but held as plain
    // strings, and their form is not checked here.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String remotePlugins;
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String localPlugins;
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String iconPath;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getRemotePlugins() {
        return remotePlugins;
    }

    public String getLocalPlugins() {
        return localPlugins;
    }

    public String getIconPath() {
        return iconPath;
    }
}
