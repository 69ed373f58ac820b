/*
 * Opens the connection with the platform's URL handler; only http and https URLs pass the cast to
 * HttpURLConnection.
 */
package com.zennebex.okhttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HTTP engine's connections.
 */
public class OkHttpClient {

    public HttpURLConnection open(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
