/*
 * Applied when the volume-key stop choice changes. Stores the choice in AppSettings, saves
 * settings through the activity's context, and updates that setting's label on the advanced
 * settings screen.
 */
package com.welrovio.TouchMacro;

import android.widget.TextView;

import app.macro.AppSettings;
import app.macro.SettingChangeListener;
import app.macro.SingleChoiceItem;

class VolumeKeyStopSettingListener implements SettingChangeListener {
    final AdvancedSettingsActivity activity;
    final SingleChoiceItem toggle;

    VolumeKeyStopSettingListener(AdvancedSettingsActivity a, SingleChoiceItem toggle) {
        this.activity = a;
        this.toggle = toggle;
    }

    @Override
    public void onSettingChanged() {
        // Index 1 (Yes) sets replayStopWithVolumeKey, which starts the key thread whenever play
        // starts.
        AppSettings.replayStopWithVolumeKey = toggle.getSelected() == 1;
        AppSettings.saveSettings(activity.context);
        TextView l = activity.findViewById(R.id.tv_replay_stop_with_volume_key);
        // The label is read back from the stored flag, not from the choice.
        l.setText(AppSettings.replayStopWithVolumeKey ? R.string.confirm_yes : R.string.confirm_no);
    }
}
