/*
 * Declares the SOAP operations that the JAX-WS runtime turns into a client proxy. Each of the four
 * operations takes one string and returns one string. The runtime wraps the argument in the named
 * request wrapper class, marshals it with JAXB into the service namespace, and takes the result
 * string out of the named response wrapper class.
 */
package com.brirevel;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * XmlSeeAlso adds ObjectFactory to the JAXB context, so every wrapper class it creates can be
 * bound when the proxy is built.
 */
@WebService(targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", name = "NChartLoginPort")
@XmlSeeAlso({ ObjectFactory.class })
public interface NChartLoginPort {

    // The action value is sent as the SOAPAction of the call. The param and result names must
    // match the XmlElement names in the wrapper classes. Their empty targetNamespace keeps those
    // child elements unqualified, while the wrapper element itself sits in the service namespace.
    @WebMethod(operationName = "AuthenticateUser", action = "https://brirevel.com/zoap/nchartlogin/server#AuthenticateUser")
    @WebResult(name = "AuthenticateUserResult", targetNamespace = "")
    @RequestWrapper(localName = "AuthenticateUser", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", className = "com.brirevel.AuthenticateUser")
    @ResponseWrapper(localName = "AuthenticateUserResponse", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", className = "com.brirevel.AuthenticateUserResponse")
    public String authenticateUser(
        @WebParam(name = "AuthenticateUserRequest", targetNamespace = "")
        String authenticateUserRequest
    );

    // HeartBeat follows the same pattern, with HeartBeatRequest in and HeartBeatResult out.
    @WebMethod(operationName = "HeartBeat", action = "https://brirevel.com/zoap/nchartlogin/server#HeartBeat")
    @WebResult(name = "HeartBeatResult", targetNamespace = "")
    @RequestWrapper(localName = "HeartBeat", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", className = "com.brirevel.HeartBeat")
    @ResponseWrapper(localName = "HeartBeatResponse", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", className = "com.brirevel.HeartBeatResponse")
    public String heartBeat(
        @WebParam(name = "HeartBeatRequest", targetNamespace = "")
        String heartBeatRequest
    );

    // LogOut follows the same pattern, with LogOutRequest in and LogOutResult out.
    @WebMethod(operationName = "LogOut", action = "https://brirevel.com/zoap/nchartlogin/server#LogOut")
    @WebResult(name = "LogOutResult", targetNamespace = "")
    @RequestWrapper(localName = "LogOut", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", className = "com.brirevel.LogOut")
    @ResponseWrapper(localName = "LogOutResponse", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", className = "com.brirevel.LogOutResponse")
    public String logOut(
        @WebParam(name = "LogOutRequest", targetNamespace = "")
        String logOutRequest
    );

    // GetMessage follows the same pattern, with GetMessageRequest in and GetMessageResult out.
    @WebMethod(operationName = "GetMessage", action = "https://brirevel.com/zoap/nchartlogin/server#GetMessage")
    @WebResult(name = "GetMessageResult", targetNamespace = "")
    @RequestWrapper(localName = "GetMessage", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", className = "com.brirevel.GetMessage")
    @ResponseWrapper(localName = "GetMessageResponse", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", className = "com.brirevel.GetMessageResponse")
    public String getMessage(
        @WebParam(name = "GetMessageRequest", targetNamespace = "")
        String getMessageRequest
    );
}
