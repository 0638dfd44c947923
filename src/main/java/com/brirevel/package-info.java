/**
 * Places every JAXB-bound class in this package into the service namespace.
 */
@XmlSchema(namespace = "https://brirevel.com/zoap/nchartlogin/server")
package com.brirevel;

import javax.xml.bind.annotation.XmlSchema;
