/*
 * Handles a dialog button click by cancelling the dialog that delivered it, keeping a reference to
 * the hosting file-manager activity.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

class FileDialogCancelListener implements DialogInterface.OnClickListener {
	final MacroFileManagerActivity host;
	
	FileDialogCancelListener(MacroFileManagerActivity a) {
		host = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
	}
}
