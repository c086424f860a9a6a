/*
 * Multi-choice setting: labels in items and one checked flag per label, with type fixed to
 * TYPE_MULTI.
 */
package app.macro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiChoiceItem extends DialogItem{
	public String title;
	List items = new ArrayList();
	public boolean[] checked = null;
	final AppSettings owner;
	
	public MultiChoiceItem(AppSettings owner,String[] itemsArray){
		this.owner = owner;
		items.clear();
		Collections.addAll(items, itemsArray);
		checked = new boolean[itemsArray.length];	
		type = AppSettings.TYPE_MULTI;
	}
	
	/**
	 * Copies as many flags as are passed in, so an array longer than the label count throws; null
	 * is ignored.
	 */
	public void setChecked(boolean[] selected) {
		if(selected==null)
			return;
		for(int i=0; i<selected.length;++i)
			checked[i] = selected[i];
	}
	
	/**
	 * Returns the live array; MultiChoiceConfirmListener writes into it directly.
	 */
	public boolean[] getChecked(){
		return checked;
	}	
	
}
