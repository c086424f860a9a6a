package com.welrovio.TouchMacro;

import android.widget.TextView;

import app.macro.AppSettings;
import app.macro.SingleChoiceItem;
import app.macro.SettingChangeListener;

class OverlayToggleSettingListener implements SettingChangeListener {
    final AdvancedSettingsActivity activity;
    final SingleChoiceItem toggle;

    OverlayToggleSettingListener(AdvancedSettingsActivity a, SingleChoiceItem toggle) {
        this.activity = a;
        this.toggle = toggle;
    }

    @Override
    public void onSettingChanged() {
        // Index 1 turns hideOverlay on and any other index turns it off. The value is saved, then
        // shown as yes or no.
        AppSettings.hideOverlay = toggle.getSelected() == 1;
        AppSettings.saveSettings(activity.context);
        int txtId = AppSettings.hideOverlay? R.string.confirm_yes : R.string.confirm_no;
        TextView l = activity.findViewById(R.id.tvHideOverlayWindow);
        l.setText(txtId);
    }
}
