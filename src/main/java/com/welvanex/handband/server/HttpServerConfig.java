package com.welvanex.handband.server;

/**
 * Endpoints and error strings for the data and account servers.
 */
public class HttpServerConfig {
	//http server access interface begin
	public static final String HTTPSERVER_SAVE_DATA = "https://data-host.example/band/save";
	/**
	 * Same address as HTTPSERVER_GET_INFO; both names refer to one endpoint.
	 */
	public static final String HTTPSERVER_GET_USER_INFO	= "https://data-host.example/band/getinfo";
	public static final String HTTPSERVER_GET_LAST_UPDATE_TIME = "https://data-host.example/band/getupdates";
	public static final String HTTPSERVER_GET_DATA = "https://data-host.example/band/getdata";
	public static final String HTTPSERVER_GET_INFO = "https://data-host.example/band/getinfo";
	public static final String HTTPSERVER_START_PARAMETER ="https://data-host.example/band/save_info_fields";
	public static final String HTTPSERVER_LOGIN = "https://account-host.example/api/login";
	public static final String HTTPSERVER_SIGNUP = "https://account-host.example/api/signup";
	public static final String HTTPSERVER_PUTDATA = "https://account-host.example/api/putdata";
	public static final String HTTPSERVER_GETDATA = "https://account-host.example/api/getdata";

	
	/**
	 * Response bodies compared against these to detect a generic failure, an unknown account, or
	 * an account that already exists at sign-up.
	 */
	public static final String HTTPSERVER_ERROR = "error";
	public static final String HTTPSERVER_ERROR_NO_ACCOUNT = "noaccount";
	public static final String HTTPSERVER_ERROR_EXIST_ACCOUNT = "exist";

	/** System property with the base address of a replacement server (e.g. http://127.0.0.1:8080). */
	public static final String SERVER_PROPERTY = "handband.server";

	/** The given address, or its path on the server the property names when it is set. */
	public static String url(String address) {
		String base = System.getProperty(SERVER_PROPERTY);
		if (base == null || base.isEmpty())
			return address;
		return base + address.substring(address.indexOf('/', address.indexOf("//") + 2));
	}
	
}
