package app.macro;

/**
 * <b>TouchPoints</b>
 * Supplies touch positions.
 */

public abstract class TouchPoints
{
	/**
	 * Subclasses supply twenty positions, one array per getter. This class holds no state or
	 * defaults.
	 */
	public abstract int[] getPoint1();

	public abstract int[] getPoint2();

	public abstract int[] getPoint3();

	public abstract int[] getPoint4();

	public abstract int[] getPoint5();

	public abstract int[] getPoint6();

	public abstract int[] getPoint7();

	public abstract int[] getPoint8();

	public abstract int[] getPoint9();

	public abstract int[] getPoint10();

	public abstract int[] getPoint11();

	public abstract int[] getPoint12();
	
	public abstract int[] getPoint13();

	public abstract int[] getPoint14();

	public abstract int[] getPoint15();
	
	public abstract int[] getPoint16();
	
	public abstract int[] getPoint17();
	
	public abstract int[] getPoint18();
	
	public abstract int[] getPoint19();
	
	public abstract int[] getPoint20();
}
