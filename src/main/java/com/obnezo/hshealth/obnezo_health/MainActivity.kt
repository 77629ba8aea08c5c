package com.obnezo.hshealth.obnezo_health

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // The three custom channels attach to the same engine after the generated plugins, and each
        // is given this activity.
        BasicMessageChannelPlugin.registerWith(flutterEngine, this)
        UserMessageChannel.registerWith(flutterEngine, this)
        BluetootStepsPlugin.registerWith(flutterEngine, this)
    }

    override fun onResume() {
        super.onResume()
    }
}
