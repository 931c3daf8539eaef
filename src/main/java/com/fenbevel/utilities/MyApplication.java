/*
 * Application subclass that initializes Stetho with default settings when the application object
 * is created.
 */
package com.fenbevel.utilities;

import android.app.Application;

import com.facebook.stetho.Stetho;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //Initialize Stetho
        Stetho.initializeWithDefaults(this);
    }
}
