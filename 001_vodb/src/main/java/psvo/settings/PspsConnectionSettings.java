package psvo.settings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}name"/>
 *         &lt;element ref="{}description"/>
 *         &lt;element ref="{}termsAndConditions"/>
 *         &lt;element ref="{}remotePlugins"/>
 *         &lt;element ref="{}localPlugins"/>
 *         &lt;element ref="{}iconPath"/>
 *         &lt;element ref="{}namespacePrefix"/>
 *         &lt;element ref="{}authUrl"/>
 *         &lt;element ref="{}jobsUrl"/>
 *         &lt;element ref="{}authNamespace"/>
 *         &lt;element ref="{}jobsNamespace"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "description", "termsAndConditions", "remotePlugins", "localPlugins", "iconPath", "namespacePrefix", "authUrl", "jobsUrl", "authNamespace", "jobsNamespace"})
@XmlRootElement(name = "pspsConnectionSettings")
public class PspsConnectionSettings {

    // All eleven elements are required and must appear in the propOrder sequence; reordering
    // fields here does not change the XML order, the propOrder list does.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String termsAndConditions;
    // Typed as anyURI in the schema but held as a plain String, so no URI parsing or validation
    // happens on get or set.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String remotePlugins;
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String localPlugins;
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String iconPath;
    // Plain string, not anyURI, so any text is accepted when unmarshalling.
    @XmlElement(required = true)
    protected String namespacePrefix;
    // The auth and jobs endpoints are separate URIs; each has its own namespace element below.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String authUrl;
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String jobsUrl;
    @XmlElement(required = true)
    protected String authNamespace;
    @XmlElement(required = true)
    protected String jobsNamespace;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        // Returns null if the element was absent or never set.
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        // Accepts null; a null required element is omitted when marshalling.
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the termsAndConditions property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    /**
     * Sets the value of the termsAndConditions property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTermsAndConditions(String value) {
        this.termsAndConditions = value;
    }

    /**
     * Gets the value of the remotePlugins property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRemotePlugins() {
        return remotePlugins;
    }

    /**
     * Sets the value of the remotePlugins property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRemotePlugins(String value) {
        this.remotePlugins = value;
    }

    /**
     * Gets the value of the localPlugins property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLocalPlugins() {
        return localPlugins;
    }

    /**
     * Sets the value of the localPlugins property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLocalPlugins(String value) {
        this.localPlugins = value;
    }

    /**
     * Gets the value of the iconPath property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIconPath() {
        return iconPath;
    }

    /**
     * Sets the value of the iconPath property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIconPath(String value) {
        this.iconPath = value;
    }

    /**
     * Gets the value of the namespacePrefix property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    /**
     * Sets the value of the namespacePrefix property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    /**
     * Gets the value of the authUrl property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAuthUrl() {
        return authUrl;
    }

    /**
     * Sets the value of the authUrl property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAuthUrl(String value) {
        this.authUrl = value;
    }

    /**
     * Gets the value of the jobsUrl property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getJobsUrl() {
        return jobsUrl;
    }

    /**
     * Sets the value of the jobsUrl property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setJobsUrl(String value) {
        this.jobsUrl = value;
    }

    /**
     * Gets the value of the authNamespace property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAuthNamespace() {
        return authNamespace;
    }

    /**
     * Sets the value of the authNamespace property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAuthNamespace(String value) {
        this.authNamespace = value;
    }

    /**
     * Gets the value of the jobsNamespace property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getJobsNamespace() {
        return jobsNamespace;
    }

    /**
     * Sets the value of the jobsNamespace property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setJobsNamespace(String value) {
        this.jobsNamespace = value;
    }

}
