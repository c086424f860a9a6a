/*
 * One macro step. fromRow parses it from a CSV record, and toRow writes it back as 15 columns in
 * the order of the header that MacroCsvManager.save writes. toString joins toRow with the
 * separator. Column 11 packs the enabled and image flags as bits, and columns 13 and 14 name an
 * imported file and its repeat count. When an import is present, fromRow skips the coordinates.
 */
package app.macro;

import java.io.File;

public class MacroStep {
	
	public static final int MODE_NONE = 0;
	public static final int MODE_TO_END = 1;
	public static final int MODE_TO_START = 2;
	/**
	 * The ALT modes share values with MODE_TO_END and MODE_TO_START, so a comparison against
	 * either name gives the same result.
	 */
	public static final int MODE_ALT_TO_END = 1;
	public static final int MODE_ALT_TO_START = 2;
	
	public String title;
	public int index;		
	public float delay;
	public int startX;
	public int startY;
	public int endX;
	public int endY;
	public int swipeType;
	public int duration;
	public int rotation;
	
	public boolean isEnabled = true;
	public boolean isImage;
	public boolean imageExists;
	public String imageName = null;
	public String imagePath = null;
	
	public String importFile = null;
	public boolean hasImportFile;
	public int repeatCount;
	
	public String name;
	public String baseDir;
	
   public MacroStep(String baseDir) {
        this.baseDir = baseDir;
    }
   
  
    /**
     * An import record returns after the title and import columns, leaving coordinates, flags and
     * image fields at whatever values they held. Fields that a record does not set keep their
     * earlier values.
     */
    public void fromRow(String[] infoArray){
        index = 0;
        this.title = infoArray[0];
        hasImportFile = false;
        if(infoArray.length>14){        	      	
        	if(infoArray[13].length()>0){
        		importFile = infoArray[13];
        		hasImportFile = true;
        	}else
        		importFile = null;        	
        	// An empty repeat column leaves repeatCount unchanged.
        	if(infoArray[14].length()>0)
        		repeatCount = Integer.parseInt(infoArray[14]);        	
        }
        
        if(hasImportFile)
        	return;
        
        startX = Integer.parseInt(infoArray[1]);
        startY = Integer.parseInt(infoArray[2]);
        delay = Float.parseFloat(infoArray[3]);
        rotation = Integer.parseInt(infoArray[4]);
        swipeType = 0;       
        // The swipe type is read only when there are at least 11 values. Swipe 2 ends at the start
        // point but still reads a duration. Any other type leaves endX, endY and duration
        // untouched.
        if (infoArray.length >= 11) { 
            swipeType = Integer.parseInt(infoArray[7]);

            if (swipeType == MacroStep.MODE_TO_END) {
                endX = Integer.parseInt(infoArray[8]);
                endY = Integer.parseInt(infoArray[9]);
                duration = Integer.parseInt(infoArray[10]);
            }
            else if(swipeType == MacroStep.MODE_TO_START){
            	endX = startX;
                endY = startY;
                duration = Integer.parseInt(infoArray[10]);
            }
        } 
        // Flags and image are read only when there are more than 12 values. An empty flag column
        // leaves isEnabled and isImage as they were. Bit 1 means enabled and bit 2 means image: 3
        // is an enabled image, 2 a disabled image, and 4 is neither.
        if(infoArray.length>12){
        int flags;
        if(infoArray[11]!=null && infoArray[11].length()>0){
        	flags = Integer.parseInt(infoArray[11]);
        	isEnabled = false;
        	isImage = false;
        	if(flags==0)
        		isEnabled = true;
        	else{
	        	if((flags&2)>0)
	        		isImage = true;
	        	if((flags&1)>0)
	        		isEnabled = true;
        	}
        }
        
        imageExists = false;
        if(infoArray[12].length()>0){
        	imageName = infoArray[12];
			// The folder comes from baseDir through imageDirFor, so baseDir is expected to be the
			// macro file name. The field imagePath is set only when the file exists and otherwise
			// keeps its earlier value.
			String imagePath = MacroCsvManager.imageDirFor(baseDir)
					+ "/" + imageName;
			File f = new File(imagePath);
        	if(f.exists()){
        		imageExists = true;
        		this.imagePath = imagePath;
        	}
        	
        }else
        	imageName = "";
            
        }
       
    }

    /**
     * Column 5 is always "0" and column 6 empty; the import name is written only when
     * hasImportFile is set.
     */
    public String[] toRow() {    	
        String[] newInfo = new String[15];
        
        newInfo[0] = title;
        newInfo[1] = Integer.toString(startX);
        newInfo[2] = Integer.toString(startY);
        newInfo[3] = Float.toString(delay);
        newInfo[4] = Integer.toString(rotation);
        newInfo[5] = "0";
        newInfo[6] = "";
        newInfo[7] = Integer.toString(swipeType);
        
        newInfo[8] = Integer.toString(endX);
        newInfo[9] = Integer.toString(endY);
        newInfo[10] = Integer.toString(duration);
        
        // An enabled image writes 1|2 = 3. 0 reads back as enabled, so a step that is neither
        // writes 4, which fromRow reads as neither.
        int flag = 0;
        if(isEnabled)
        	flag = 1;
        if(isImage)
        	flag|=2;
        if(flag==0)
        	flag = 4;
        newInfo[11] = Integer.toString(flag);
        if(imageName!=null)
        	newInfo[12] = imageName;
        else
        	newInfo[12] = "";
        
        //import file
        if(hasImportFile){
        	newInfo[13] = importFile;
        }
        else{
        	newInfo[13] = "";       	
        }
        
        newInfo[14] = Integer.toString(repeatCount);
 
        return newInfo;
    }
    
    @Override
    public String toString(){
    	String[] strs = toRow();
    	int i=0;
    	String str = "";
    	while(i<strs.length){
    		str += strs[i];
    		++i;
    		if(i<strs.length)
    			str +=MacroCsvManager.SEPARATOR;	
    	}
    	return str;
    }

}
