/*
 * Free-text setting holding a string, null until set, with type fixed to TYPE_TEXT.
 */
package app.macro;

public class TextItem extends DialogItem{

	public String text;
	final AppSettings owner;
	
	public TextItem(AppSettings owner){
		this.owner = owner;
		type = AppSettings.TYPE_TEXT;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
