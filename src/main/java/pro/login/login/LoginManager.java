/*
 * Keeps the current data-server address in a static field and copies each change into the
 * data.server configuration property.
 */
package pro.login.login;

import pro.config.ConfigurationManager;

public class LoginManager {
	
	public static String ip ;
	
	public static void setconnectionip(String ip)
	{
		LoginManager.ip = ip;
		ConfigurationManager.setProperty("data.server", ip);
	}
	
	public static String getconnectionip()
	{
		return LoginManager.ip;
	}
	
    
}
