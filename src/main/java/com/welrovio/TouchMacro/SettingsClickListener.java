/*
 * Dialog button handler that logs the click and opens the system Settings screen with an
 * ACTION_SETTINGS intent started from TouchMacro.instance rather than the held macro.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.util.Logger;

class SettingsClickListener implements DialogInterface.OnClickListener {
	final TouchMacro macro;
	
	SettingsClickListener(TouchMacro a) {
		macro = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Logger.infoLog("TouchMacro", "Clicked");
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        TouchMacro.instance.startActivity(intent);
	}
}
