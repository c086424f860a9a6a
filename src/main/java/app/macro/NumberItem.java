/*
 * Integer setting whose value starts at -1. Equal min and max, 0 and 0 by default, mean showDialog
 * applies no range; setValue itself never clamps.
 */
package app.macro;

public class NumberItem extends DialogItem{
	public int value = -1;
	
	public int min = 0;
	public int max = 0;
	
	public NumberItem(){
		type = AppSettings.TYPE_NUMBER;
	}
	
	public int getValue() {	
		return value;
		
	}
	
	public void setValue(int value) {	
		this.value = value;		
	}
	
	public void setRange(int min, int max){
		this.min = min;
		this.max= max;
	}
}
