package com.welrovio.TouchMacro;

import android.widget.TextView;

import app.macro.AppSettings;
import app.macro.NumberItem;
import app.macro.SettingChangeListener;

class ImageMatchSettingListener implements SettingChangeListener {
    final AdvancedSettingsActivity activity;
    final NumberItem source;

    ImageMatchSettingListener(AdvancedSettingsActivity a, NumberItem source) {
        this.activity = a;
        this.source = source;
    }

    @Override
    public void onSettingChanged() {
        // MatchThread compares each capture against this percent.
        AppSettings.imageMatchPercent = source.getValue();
        AppSettings.saveSettings(activity.context);
        TextView v = activity.findViewById(R.id.tvimage_match_percent);
        v.setText("" + AppSettings.imageMatchPercent);
    }
}
