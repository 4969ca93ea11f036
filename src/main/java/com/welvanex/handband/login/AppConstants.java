/*
 * Holds fixed values for the login code: an application identifier and the endpoints for
 * verifying, linking and unlinking accounts.
 */
package com.welvanex.handband.login;

public class AppConstants {
    public static final String APP_ID = "YOUR_APP_ID";

    public static final String ACCOUNT_VERIFY = "https://accounts.example/api/account_verify";
    public static final String ACCOUNT_LINK = "https://accounts.example/api/account_link";
    public static final String ACCOUNT_UNLINK = "https://accounts.example/api/account_unlink";
}
