/*
 * Application start that initialises Pref with this application before the base onCreate runs.
 */
package com.obnezo.hshealth.obnezo_health;

import android.app.Application;

import com.obnezo.hshealth.obnezo_health.utils.Pref;

public class SpeechApp extends Application {

    @Override
    public void onCreate() {
        Pref.init(this);
        super.onCreate();

    }
}
