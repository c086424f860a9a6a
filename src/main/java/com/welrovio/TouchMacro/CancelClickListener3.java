package com.welrovio.TouchMacro;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {
	final MacroFileManagerActivity host;
	
	CancelClickListener3(MacroFileManagerActivity a) {
		host = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
	}
}
