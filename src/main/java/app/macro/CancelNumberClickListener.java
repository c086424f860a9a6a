package app.macro;

import android.content.DialogInterface;

/**
 * No-op Cancel handler; the typed text is dropped and the item keeps its value.
 */
class CancelNumberClickListener implements DialogInterface.OnClickListener {
	
		CancelNumberClickListener(){
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
}
