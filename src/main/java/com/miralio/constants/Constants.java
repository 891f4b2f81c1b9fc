package com.miralio.constants;

/**
 * App-wide settings. The server URLs and the file path are not final, so the start and the tests
 * can point them elsewhere.
 */
public class Constants {
    /**
     * Base URL of the app server; Retrofit needs the trailing slash.
     */
    public static String SERVER_URL = "https://api.example/miralio/";
    /**
     * A full URL, not built from SERVER_URL, so moving the server means changing both.
     */
    public static String SERVER_SCREEN_DISPLAY_URL = "https://api.example/miralio/stats/screen";
    /**
     * Folder of the downloaded files; MiraLioApplication sets it from the app's files folder.
     */
    public static String Miralio_Preferences_FilePath;
    /**
     * Plain package-name string of the activities; it is final, unlike the URLs.
     */
    public static final String Miralio_Preferences_PackageName_Activities = "com.miralio.activities";
    /**
     * A stage build sends no screen statistics.
     */
    public static final boolean MiraLio_Stage = false;

    public static final String MiraLio_FacebookName = "example";
    public static final String MiraLio_TwitterName = "example";
    public static final String MiraLio_GooglePlusID = "example";
    public static final String MiraLio_LinkedinURL = "https://www.linkedin.com/company/example";
    public static final String MiraLio_InstagramName = "example";

    /**
     * Placeholders for the SDK integration, handed to its service at start.
     */
    public static final String Zennenix_IntegrationId = "YOUR_ZENNENIX_INTEGRATION_ID";
    public static final String Zennenix_ApiUser = "YOUR_ZENNENIX_API_USER";
}
