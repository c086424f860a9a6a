/*
 * OK handler for the number dialog: it parses the field's text, stores the number in the item and
 * then calls the callback if there is one.
 */
package app.macro;

import android.content.DialogInterface;
import android.widget.EditText;

class NumberConfirmListener implements DialogInterface.OnClickListener {
		final NumberItem numberItem;
		final EditText editText;
		final SettingChangeListener listener;
		
		NumberConfirmListener(EditText editText, NumberItem item , SettingChangeListener callback){
			this.numberItem = item;
			this.editText = editText;
			listener = callback;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String string = editText.getText().toString();
			try {
		        // Empty text, non-digits or a number too large for int leave the value unchanged,
		        // yet the callback below still runs.
		        int number = Integer.parseInt(string);
		        numberItem.setValue(number);
		    } catch (NumberFormatException e) {
		    }
			if(listener!=null)
				listener.onSettingChanged();
		}
		
	}
