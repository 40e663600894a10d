/*
 * Starts the app: onCreate parses settings.json into AppConfig with Gson, then builds
 * AppFlowModule, and only then publishes itself through getInstance. Logger, Analytics and Utils
 * are made with the object and shared by every caller.
 */
package com.google.android.app;

import android.app.Application;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The application: reads the shipped settings (assets/settings.json) once at the app's start and
 * holds the app's shared services.
 */
public class AppManager extends Application {
    /**
     * Null until onCreate has finished, so AppFlowModule, built while this is still null, gets the
     * application passed in instead.
     */
    private static AppManager instance;
    private AppConfig appConfig;
    private final Logger logger = new Logger();
    private final Analytics analytics = new Analytics();
    private final Utils utils = new Utils();
    private AppFlowModule appFlowModule;

    public static AppManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing or unreadable file stops the app's start with IllegalStateException;
        // try-with-resources closes the reader either way.
        try (Reader reader = new InputStreamReader(getAssets().open("settings.json"), StandardCharsets.UTF_8)) {
            appConfig = new Gson().fromJson(reader, AppConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException("settings.json can't be read", e);
        }
        appFlowModule = new AppFlowModule(this);
        instance = this;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public Logger getLogger() {
        return logger;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public Utils getUtils() {
        return utils;
    }

    public AppFlowModule getAppFlowModule() {
        return appFlowModule;
    }
}
