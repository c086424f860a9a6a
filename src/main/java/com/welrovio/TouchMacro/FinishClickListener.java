/*
 * Dialog button handler that writes a "Clicked" info log entry, then calls finish() on the
 * TouchMacro it was built with.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

import app.util.Logger;

class FinishClickListener implements DialogInterface.OnClickListener {
	final TouchMacro macro;
	
	FinishClickListener(TouchMacro a) {
		macro = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Logger.infoLog("TouchMacro", "Clicked");
		macro.finish();
	}
}
