package com.brirevel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LogOutRequest" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "logOutRequest"
})
@XmlRootElement(name = "LogOut")
public class LogOut {

    // The unqualified name must match the LogOutRequest parameter on NChartLoginPort. FIELD access
    // makes JAXB use this field directly. The required flag only marks the schema, so a null value
    // omits the element.
    @XmlElement(name = "LogOutRequest", required = true)
    protected String logOutRequest;

    /**
     * Gets the value of the logOutRequest property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogOutRequest() {
        // This is null if the element was absent.
        return logOutRequest;
    }

    /**
     * Sets the value of the logOutRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogOutRequest(String value) {
        // The value is sent as escaped text.
        this.logOutRequest = value;
    }

}
