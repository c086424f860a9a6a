/*
 * Base for dialog settings; type decides which dialog showDialog builds and which subclass it
 * casts to.
 */
package app.macro;

public class DialogItem {
	public int type;
	public int code;
}
