/*
 * Builds client proxies for the port interface. A static initializer parses the default WSDL
 * address once. If that fails, it stores the exception instead of throwing it. Constructors
 * without a URL read the address through __getWsdlLocation, which rethrows that stored exception.
 * Constructors that take a URL skip the check. After construction, getNChartLoginPort asks the
 * JAX-WS runtime for a proxy bound to the port name.
 */
package com.brirevel;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "NChartLoginService", 
                  wsdlLocation = "https://brirevel.com/zoap/nchartlogin/server?wsdl",
                  targetNamespace = "https://brirevel.com/zoap/nchartlogin/server") 
public class NChartLoginService extends Service {

    private final static URL NCHARTLOGINSERVICE_WSDL_LOCATION;
    /**
     * Holds the parse failure, or null when the default URL parsed.
     */
    private final static WebServiceException NCHARTLOGINSERVICE_EXCEPTION;
    /**
     * This is the service name used by every constructor that does not take a QName.
     */
    private final static QName NCHARTLOGINSERVICE_QNAME = new QName("https://brirevel.com/zoap/nchartlogin/server", "NChartLoginService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("https://brirevel.com/zoap/nchartlogin/server?wsdl");
        } catch (MalformedURLException ex) {
            // Storing the exception keeps class loading from failing. The error only shows up when
            // a constructor that uses the default location runs.
            e = new WebServiceException(ex);
        }
        // After this block exactly one of the two fields is non-null.
        NCHARTLOGINSERVICE_WSDL_LOCATION = url;
        NCHARTLOGINSERVICE_EXCEPTION = e;
    }

    public NChartLoginService() {
        super(__getWsdlLocation(), NCHARTLOGINSERVICE_QNAME);
    }

    public NChartLoginService(WebServiceFeature... features) {
        super(__getWsdlLocation(), NCHARTLOGINSERVICE_QNAME, features);
    }

    /**
     * Uses the caller's WSDL location and skips the stored parse failure entirely.
     */
    public NChartLoginService(URL wsdlLocation) {
        super(wsdlLocation, NCHARTLOGINSERVICE_QNAME);
    }

    public NChartLoginService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, NCHARTLOGINSERVICE_QNAME, features);
    }

    /**
     * The caller supplies both the location and the service name, so neither default is used.
     */
    public NChartLoginService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public NChartLoginService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns NChartLoginPort
     */
    @WebEndpoint(name = "NChartLoginPort")
    public NChartLoginPort getNChartLoginPort() {
        // The port name here must match both the WSDL port and the @WebEndpoint name above.
        return super.getPort(new QName("https://brirevel.com/zoap/nchartlogin/server", "NChartLoginPort"), NChartLoginPort.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns NChartLoginPort
     */
    @WebEndpoint(name = "NChartLoginPort")
    public NChartLoginPort getNChartLoginPort(WebServiceFeature... features) {
        return super.getPort(new QName("https://brirevel.com/zoap/nchartlogin/server", "NChartLoginPort"), NChartLoginPort.class, features);
    }

    // Rethrows the failure from building the default WSDL URL, if any.
    private static URL __getWsdlLocation() {
        // Throwing here aborts the super() call in the calling constructor.
        if (NCHARTLOGINSERVICE_EXCEPTION != null) {
            throw NCHARTLOGINSERVICE_EXCEPTION;
        }
        return NCHARTLOGINSERVICE_WSDL_LOCATION;
    }

}
