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
 *         &lt;element name="GetMessageRequest" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "getMessageRequest"
})
@XmlRootElement(name = "GetMessage")
public class GetMessage {

    // The unqualified name must match the GetMessageRequest parameter on NChartLoginPort. FIELD
    // access binds this field, not the accessors. The required flag only affects the schema, so a
    // null value means the element is omitted.
    @XmlElement(name = "GetMessageRequest", required = true)
    protected String getMessageRequest;

    /**
     * Gets the value of the getMessageRequest property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGetMessageRequest() {
        // This is null if the incoming message lacked the element.
        return getMessageRequest;
    }

    /**
     * Sets the value of the getMessageRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGetMessageRequest(String value) {
        // The value is escaped as text when marshalled.
        this.getMessageRequest = value;
    }

}
