/*
 * OK handler for the text dialog. It stores the field's full text in the item without trimming, so
 * empty input stores an empty string, and then calls the callback if there is one.
 */
package app.macro;

import android.content.DialogInterface;
import android.widget.EditText;

class TextConfirmListener implements DialogInterface.OnClickListener {
		final TextItem textItem;
		final EditText editText;
		final SettingChangeListener listener;
		
		TextConfirmListener(EditText editText, TextItem item , SettingChangeListener callback){
			this.textItem = item;
			this.editText = editText;
			listener = callback;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String string = editText.getText().toString();
			textItem.setText(string);
		    
			if(listener!=null)
				listener.onSettingChanged();
		}
		
	}
