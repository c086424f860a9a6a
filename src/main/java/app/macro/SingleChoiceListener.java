/*
 * Commits the tapped index to the item at once, calls the callback and then dismisses, since the
 * single-choice dialog has no OK button.
 */
package app.macro;

import android.content.DialogInterface;

class SingleChoiceListener implements DialogInterface.OnClickListener {
		final SingleChoiceItem item;
		final SettingChangeListener listener;
		SingleChoiceListener(SingleChoiceItem item, SettingChangeListener callback){
			this.item = item;
			listener = callback;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			item.setSelected(which);
			if(listener!=null)
				listener.onSettingChanged();
			dialog.dismiss();
		}
		
}
