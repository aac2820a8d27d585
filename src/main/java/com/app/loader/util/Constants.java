package com.app.loader.util;

public final class Constants {

    /** Assets subdirectory that is searched before the assets root. */
    public static final String ASSET_DIR = "loader";

    /** Asset that holds the channel id. */
    public static final String CHANNEL_FILE = "channel";

    /** Manifest meta-data names of the app id and the merchant id. */
    public static final String APP_ID_KEY = "APP_ID";
    public static final String MERCHANT_ID_KEY = "MERCHANT_ID";

    private Constants() {
    }
}
