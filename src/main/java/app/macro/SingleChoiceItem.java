/*
 * Single-choice setting: labels and the chosen index, -1 until set, which showDialog passes as the
 * checked item so that none starts checked.
 */
package app.macro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleChoiceItem extends DialogItem{
	public String title;
	List items = new ArrayList();
	public int selected = -1;
	
	public SingleChoiceItem(String[] itemsArray){
		items.clear();
		Collections.addAll(items, itemsArray);		
		type = AppSettings.TYPE_SINGLE;
	}
	
	public int getSelected() {
		return selected;
	}
	
	public void setSelected(int position) {
		selected = position;
	}

}
