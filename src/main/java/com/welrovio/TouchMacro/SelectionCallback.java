package com.welrovio.TouchMacro;

/**
 * Positions are indexes into the adapter's list. onChecked runs before the row is marked selected.
 */
public interface SelectionCallback
{
	void onUnchecked(int position);
	void onChecked(int position);
}
