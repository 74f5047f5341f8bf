package vodb.settings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The program's configuration: its name and version, help and contact details, its images, and
 * where a newer configuration is published.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "description", "version", "helpUrl", "remoteConfig", "tinyIconPath", "headerImagePath", "affiliation", "contactEmail"})
@XmlRootElement(name = "config")
public class Config {

    // Element order in the XML follows propOrder in the class annotation, so a renamed field must
    // be renamed there too.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String description;
    // A primitive with no XmlElement: if the element is missing, the version stays 0.
    protected double version;
    @XmlElement(required = true)
    protected String helpUrl;
    /** HTTP URL or classpath path of the newest published config */
    @XmlElement(required = true)
    protected String remoteConfig;
    /** Classpath path of the frame and SAMP icon */
    @XmlElement(required = true)
    protected String tinyIconPath;
    /** Classpath path of the header image */
    @XmlElement(required = true)
    protected String headerImagePath;
    @XmlElement(required = true)
    protected String affiliation;
    @XmlElement(required = true)
    protected String contactEmail;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getVersion() {
        return version;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    // Either an HTTP URL or a classpath path, so callers must handle both forms.
    public String getRemoteConfig() {
        return remoteConfig;
    }

    public String getTinyIconPath() {
        return tinyIconPath;
    }

    public String getHeaderImagePath() {
        return headerImagePath;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public String getContactEmail() {
        return contactEmail;
    }
}
