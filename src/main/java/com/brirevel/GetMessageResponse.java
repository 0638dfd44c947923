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
 *         &lt;element name="GetMessageResult" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "getMessageResult"
})
@XmlRootElement(name = "GetMessageResponse")
public class GetMessageResponse {

    // The name must match GetMessageResult on NChartLoginPort, which the proxy returns from
    // getMessage. FIELD access means the accessors are bypassed. The required flag is not checked
    // on unmarshal, so a missing element leaves this null.
    @XmlElement(name = "GetMessageResult", required = true)
    protected String getMessageResult;

    /**
     * Gets the value of the getMessageResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGetMessageResult() {
        // This null is passed through as the return value.
        return getMessageResult;
    }

    /**
     * Sets the value of the getMessageResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGetMessageResult(String value) {
        // JAXB does not use this setter, since it writes the field directly.
        this.getMessageResult = value;
    }

}
