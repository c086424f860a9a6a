package app.macro;

import android.content.DialogInterface;

/**
 * No-op Cancel handler; the dialog closes itself and the item's checked flags stay unchanged.
 */
class CancelMultiClickListener implements DialogInterface.OnClickListener {
	
		CancelMultiClickListener(){
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
}
