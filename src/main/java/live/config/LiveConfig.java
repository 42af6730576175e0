/*
 * Global mutable connection settings, all empty strings until assigned at runtime.
 */
package live.config;

public class LiveConfig {
	
	public static String appKey = "";
	
	public static String appSecret = "";
	
	public static String serverUrl = "";

	public static String userToken = "";
	
}
