package com.welrovio.TouchMacro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.macro.AppSettings;
import app.macro.NumberItem;
import app.macro.SingleChoiceItem;

/**
 * The floating window's transparency, whether play hides it, the percent an image step must match
 * and whether a volume key stops play.
 */
public class AdvancedSettingsActivity extends Activity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_advanced_settings);
        AppSettings.loadSettings(this);
        ((TextView) findViewById(R.id.tvSettingTransparency)).setText("" + AppSettings.transparency);
        ((TextView) findViewById(R.id.tvHideOverlayWindow)).setText(AppSettings.hideOverlay ? R.string.confirm_yes : R.string.confirm_no);
        ((TextView) findViewById(R.id.tvimage_match_percent)).setText("" + AppSettings.imageMatchPercent);
        ((TextView) findViewById(R.id.tv_replay_stop_with_volume_key)).setText(AppSettings.replayStopWithVolumeKey ? R.string.confirm_yes : R.string.confirm_no);
    }

    public void mOnClick(View v) {
        if (v.getId() == R.id.tvSettingTransparency) {
            NumberItem transparency = new NumberItem();
            transparency.setRange(0, 100);
            transparency.setValue(AppSettings.transparency);
            AppSettings.showDialog(this, transparency, getString(R.string.setting_transparency), new TransparencySettingListener(this, transparency));
        } else if (v.getId() == R.id.tvHideOverlayWindow) {
            SingleChoiceItem hide = new SingleChoiceItem(new String[]{getString(R.string.confirm_no), getString(R.string.confirm_yes)});
            hide.setSelected(AppSettings.hideOverlay ? 1 : 0);
            AppSettings.showDialog(this, hide, getString(R.string.setting_hide_overlay), new OverlayToggleSettingListener(this, hide));
        } else if (v.getId() == R.id.tvimage_match_percent) {
            NumberItem percent = new NumberItem();
            percent.setRange(0, 100);
            percent.setValue(AppSettings.imageMatchPercent);
            AppSettings.showDialog(this, percent, getString(R.string.image_match_percent), new ImageMatchSettingListener(this, percent));
        } else if (v.getId() == R.id.tv_replay_stop_with_volume_key) {
            SingleChoiceItem volumeKey = new SingleChoiceItem(new String[]{getString(R.string.confirm_no), getString(R.string.confirm_yes)});
            volumeKey.setSelected(AppSettings.replayStopWithVolumeKey ? 1 : 0);
            AppSettings.showDialog(this, volumeKey, getString(R.string.replay_stop_with_volume_key), new VolumeKeyStopSettingListener(this, volumeKey));
        }
    }
}
