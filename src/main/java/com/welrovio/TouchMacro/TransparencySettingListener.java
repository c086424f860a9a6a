package com.welrovio.TouchMacro;

import android.widget.TextView;

import app.macro.NumberItem;
import app.macro.SettingChangeListener;
import app.macro.AppSettings;

class TransparencySettingListener implements SettingChangeListener {
    final AdvancedSettingsActivity activity;
    final NumberItem source;

    TransparencySettingListener(AdvancedSettingsActivity a, NumberItem source) {
        this.activity = a;
        this.source = source;
    }

    @Override
    public void onSettingChanged() {
        // Stores the item's value in transparency, saves the settings, and shows the new
        // number in the label.
        AppSettings.transparency = source.getValue();
        AppSettings.saveSettings(activity.context);
        TextView v = activity.findViewById(R.id.tvSettingTransparency);
        v.setText(""+AppSettings.transparency);
    }
}
