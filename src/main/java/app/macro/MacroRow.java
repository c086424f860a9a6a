/*
 * One row of a macro list: a selection flag, its position, display items and the parsed MacroStep.
 * clone is shallow, so a copy shares the items list and the step.
 */
package app.macro;

import java.util.ArrayList;
import java.util.List;

public class MacroRow implements Cloneable {
	
	public boolean selected;
	public int rowIndex;
	
	public List items = new ArrayList();
	public MacroStep step;
	
	@Override
	public MacroRow clone()throws CloneNotSupportedException {
		    return (MacroRow) super.clone();
	}
}
