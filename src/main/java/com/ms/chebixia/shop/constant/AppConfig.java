package com.ms.chebixia.shop.constant;

import com.ms.chebixia.shop.http.ServerUrl;

/**
 * App-wide settings.
 */
public final class AppConfig {

    /**
     * Where a shared invitation sends a friend to get the app.
     */
    public static final String APP_DOWNLOAD_URL = ServerUrl.getBaseUrlPath() + "page/download";

    private AppConfig() {
    }
}
