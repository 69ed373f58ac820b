package com.telnero.testapp.libs.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Keeps the application instance for the library's static helpers and starts the image loader
 * with the configuration the subclass gives.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(createImageLoaderConfig());
    }

    protected ImageLoaderConfiguration createImageLoaderConfig() {
        return ImageLoaderConfiguration.createDefault(this);
    }
}
