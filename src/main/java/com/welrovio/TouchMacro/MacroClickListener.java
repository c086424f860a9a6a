/*
 * Dialog button handler that logs the click, then calls the TouchMacro's mOnClick with its
 * startStopButton as the argument.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

import app.util.Logger;

class MacroClickListener implements DialogInterface.OnClickListener {
	final TouchMacro macro;
	
	MacroClickListener(TouchMacro a) {
		macro = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Logger.infoLog("TouchMacro", "Clicked");
		macro.mOnClick(macro.startStopButton);
	}
}
