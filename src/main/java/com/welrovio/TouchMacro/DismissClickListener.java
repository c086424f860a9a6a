/*
 * Button handler for the support dialog's No button; it only dismisses the dialog it was clicked
 * in.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final SupportDialogRunnable host;
	
	DismissClickListener(SupportDialogRunnable a) {
		host = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
