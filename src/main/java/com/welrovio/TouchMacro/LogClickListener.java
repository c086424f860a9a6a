/*
 * Dialog button handler whose only effect is writing a "Clicked" info log entry under the
 * TouchMacro tag.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

import app.util.Logger;

class LogClickListener implements DialogInterface.OnClickListener {
	final TouchMacro macro;
	
	LogClickListener(TouchMacro a) {
		macro = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Logger.infoLog("TouchMacro", "Clicked");
	}
}
