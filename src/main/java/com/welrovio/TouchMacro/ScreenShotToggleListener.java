/*
 * Reacts to a change of the screenshot choice. The value is copied into AppSettings and saved, and
 * only then is the on-screen label set, so the stored setting is updated even if the label lookup
 * later fails.
 */
package com.welrovio.TouchMacro;

import android.widget.TextView;

import app.macro.AppSettings;
import app.macro.SettingChangeListener;
import app.macro.SingleChoiceItem;

/**
 * Keeps AppSettings.screenShot, the saved settings and the tvScreenShot label in step with the
 * chosen item.
 */
class ScreenShotToggleListener implements SettingChangeListener {
    ScreenShotToggleListener(TouchMacro instance, SingleChoiceItem screenShot) {
        this.macro = instance;
        this.state = screenShot;
    }

    final TouchMacro macro;
    final SingleChoiceItem state;

    @Override
    public void onSettingChanged() {
        AppSettings.screenShot = state.getSelected();
        // The save uses the static TouchMacro.instance, not the macro passed to the constructor.
        AppSettings.saveSettings(TouchMacro.instance);
        // The label defaults to confirm_no, so any selection other than 1, including 0 or an
        // out-of-range index, reads as no.
        int screenshot = R.string.confirm_no;
        if (AppSettings.screenShot == 1) {
            screenshot = R.string.confirm_yes;
        }
        TextView screenTxt = (TextView)macro.findViewById(R.id.tvScreenShot);
        screenTxt.setText(screenshot);
    }
}
