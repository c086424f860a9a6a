/*
 * OK handler for the multi-choice dialog. It copies the working selection array into the item's
 * checked array one element at a time and then calls the callback if there is one. The loop runs
 * over the item's length, so the working array must be at least that long; showDialog sizes it
 * from the item.
 */
package app.macro;

import android.content.DialogInterface;

class MultiChoiceConfirmListener  implements DialogInterface.OnClickListener {
		final MultiChoiceItem item;
		final boolean[] selected;
		final SettingChangeListener listener;
		
		MultiChoiceConfirmListener(MultiChoiceItem item, boolean[] selectedNew , SettingChangeListener callback){
			this.item = item;
			selected = selectedNew;
			listener = callback;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			for(int i=0; i<item.getChecked().length; ++i){
				item.getChecked()[i] = selected[i];
			}
			if(listener!=null)
				listener.onSettingChanged();
		}
		
	}
