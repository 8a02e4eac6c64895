/*
 * Part of the ActiveAndroid stand-in: the application class named in the manifest, which opens the
 * database as the real library's does.
 */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
