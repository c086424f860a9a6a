package app.macro;

import android.content.Context;
import android.view.WindowManager;
import app.util.ImageProcessor;
import app.util.Logger;

/**
 * <h1>TouchPositions Class</h1>
 *
 * This class holds the raw touch event table used to emulate touches.
 */

public class TouchPositions
{
	/**
	 * Shared static table in which each row is {type, code, value, min, max}. The setters change
	 * only rows 2 and 3 (x and y) in columns 2 to 4, so concurrent callers overwrite each other's
	 * position.
	 */
	public static int[][] touchTable =
			{
					{3, 57, 0, 0, 0},   //tracking id
					{3, 50, 16,0,0},    //Default Touch diameter
					{3, 53, 500,480,800},   //x position
					{3, 54, 600,480,800},   //y position
					{3, 58, 30,0,0},  //Default: touch pressure 30
					{1, 330, 1,0,0},  //touch on
					{0, 0, 0,0,0},
					{3, 57, -1,0,0},   //tracking id -1 ends the contact
					{1, 330, 0,0,0},  //touch off
					{0, 0, 0,0,0}
			};
	public static void setTouchPosition(Context context,int x,int y,int source)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int   disRotation = wm.getDefaultDisplay().getRotation();
		int xr= AppSettings.screenWidth;
		int yr= AppSettings.screenHeight;
		if(AppSettings.convertPortrait)
		{   
			// Rotation 1 and 3 are the 90 and 270 degree display rotations. For these source and
			// rotation pairs the point is mirrored: with screenWidth 1080, x 100 becomes 980.
			if((source==1 && disRotation ==3) || (source==3 && disRotation ==1))
			{
				touchTable[2][2] = xr-x;
				touchTable[3][2] = yr-y;
				touchTable[2][3] = xr;
				touchTable[3][3] = xr;
				touchTable[2][4] = yr;
				touchTable[3][4] = yr; 
			}
			else
			{
				touchTable[2][2] = x;
				touchTable[3][2] = y;	
				touchTable[2][3] = xr;
				touchTable[3][3] = xr;
				touchTable[2][4] = yr;
				touchTable[3][4] = yr; 
			}
		}
		else
		{
			touchTable[2][2] = x;
			touchTable[3][2] = y;
			touchTable[2][3] = xr;
			touchTable[3][3] = xr;
			touchTable[2][4] = yr;
			touchTable[3][4] = yr; 
		}
	
		Logger.infoLog("TouchMacro","Touch POS pix= "+x+", "+ y+" winx="+touchTable[2][2]+"x"+touchTable[3][2]+ "Raw= "+ AppSettings.screenWidth + "x"+ AppSettings.screenHeight);  
	}

	// Scales a position given on a 480x800 grid to the window size.
	public  static void setScaledTouchPosition(Context context, int x, int y)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int disRotation=wm.getDefaultDisplay().getRotation();
		int xr= AppSettings.screenWidth;
		int yr= AppSettings.screenHeight;
		// Multiplying before dividing keeps the integer result exact enough. With winWidth 1080, x
		// 240 gives 540; with winHeight 1920, y 400 gives 960.
		int xw=  x * AppSettings.winWidth/480;
		int yw= AppSettings.winHeight * y /800;
		int xray;
		int yray = yw;
		int xIndex,yIndex;
		yIndex=3;
		xIndex=2;
		// Portrait conversion swaps the axes. The mirrored x goes into the y row, y goes into the
		// x row, and the screen sizes swap.
		if(AppSettings.convertPortrait)
		{
			xr= AppSettings.screenHeight;
			yr= AppSettings.screenWidth;
			xray= AppSettings.winWidth -xw;
			xIndex=3;
			yIndex=2;
		}
		else
		{
			xray = xw;
		}
		touchTable[xIndex][2] = xray;
		touchTable[yIndex][2] = yray;
		// At rotation 3 both values are mirrored against xr and yr; for example, with xr 1080, 300
		// becomes 780.
		if(disRotation ==3)
		{
			xray=xr-xray;     //Raw x
			yray=yr-yray;
			touchTable[xIndex][2] = xray;
			touchTable[yIndex][2] = yray;
		}
		touchTable[xIndex][3] = xr;
		touchTable[yIndex][3] = xr;
		touchTable[xIndex][4] = yr;
		touchTable[yIndex][4] = yr;

		Logger.infoLog("TouchEvents","Touch POS pos= "+x+", "+ y+" touch="+touchTable[2][2]+",  "+touchTable[3][2]+" Resolution="+ AppSettings.winWidth + ", "+ 
	                         AppSettings.winHeight+" Rotation="+ disRotation);  
	}

	public  int[] menuPoint={78,315};
	public int[] playPoint={96,323};
	public int[] recordPoint={86,164};
	public int[][] listPoints={{217,78},{160,78},{158,146},{94,150},{95,217},{98,281},{98,346},{157,345},{159,410},{220,410},{93,475}};
	public int[] backPoint ={19,138};
	public int[]confirmPoint={238,481};
	
	public void setTouchPositionDp(Context context,int x,int y)
	{
		int px=ImageProcessor.dpToPx(x,context);
		int py=ImageProcessor.dpToPx(y,context);
		touchTable[2][2]=px;
		touchTable[3][2]=py;
		touchTable[2][3]= AppSettings.screenWidth;
		touchTable[3][3]= AppSettings.screenWidth;
		touchTable[2][4]= AppSettings.screenHeight;
		touchTable[3][4]= AppSettings.screenHeight; 
		Logger.infoLog("TouchMacro","Touch POS pix= "+px+", "+ py+" dip="+x+", "+y+" winx="+touchTable[2][2]+"x"+touchTable[3][2]+ "Raw= "+ AppSettings.screenWidth + "x"+ AppSettings.screenHeight);  
	}
}
