/*
 * Records each toggle by list position in the working array shared with
 * MultiChoiceConfirmListener, which applies it on OK.
 */
package app.macro;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

		final boolean[] selected;
		
		MultiChoiceListener(boolean[] selected ){
			this.selected = selected;		
		}
		
	    @Override
	    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	    	selected[which] = isChecked;
	    }
}
