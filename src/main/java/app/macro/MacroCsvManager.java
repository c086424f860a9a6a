/*
 * Loads and saves one macro CSV file in the TouchMacro folder on external storage. The constructor
 * creates the folders and, if the file exists, makes the macro's image folder and parses the file.
 * The first ten records and any record with fewer than seven values stay in rows as arrays. Later
 * records are checked for numbers and kept in extraLines as comma-joined strings. The editing
 * methods only work on extraLines, so their indexes count step lines after the header. save writes
 * rows, or a default ten-line header when rows is empty, and then each extraLines entry split back
 * into columns.
 */
package app.macro;

import android.os.Environment;

import app.util.Logger;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MacroCsvManager {

	public static String SEPARATOR = ",";

	private String logTag = "CSVManager";


	/**
	 * A record needs at least minColumns + 1 = 7 values to count as a step.
	 */
	public final int minColumns = 6;
	public List rows = new ArrayList();
	public List extraLines = new ArrayList();

	
	/**
	 * 1-based number of the record whose numbers failed to parse; 0 when none did.
	 */
	private int errorLine;

	public static  String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/TouchMacro/image/";

	String macroDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/TouchMacro/";
	private String fileName;
	
	private boolean loaded = false;
    private boolean loadFailed = false;
    private boolean importFlag = false;
	

	/**
	 * A null name returns at once, leaving fileName null and loaded false. A missing file gives
	 * loaded false with isOk still true. Any exception while loading sets loadFailed.
	 */
	public MacroCsvManager(String fileName) {
		if(null==fileName){
			return;
		}
		this.fileName = fileName;
		
		//create macro directories
		createDirectories();
		
		File f = new File(macroDir+this.fileName);
		if(!f.exists()){
			loaded = false;
			return;
		}

		// Set before parsing, so isLoaded is true even when the load fails; isOk tells the two
		// apart.
		loaded = true;
		loadFailed = false;
		
		try {		
			
			String imageDirName = MacroCsvManager
		                .imageDirFor(getFileName());
			File imageDir = new File(imageDirName);
			imageDir.mkdir();	
			loadRows();
		} catch (Exception e) {			
			e.printStackTrace();
			loadFailed = true;
		}		
	}


	public static String imageDirFor(String fileName) {
		// Removes every ".txt" and ".csv" anywhere in the name: "run.csv" gives IMAGE_DIR + "run".
		String dirName = fileName.replace(".txt", "").replace(".csv", "");
	
		return IMAGE_DIR + dirName;
	}
	
	/**
	 * An index outside extraLines throws IndexOutOfBoundsException from the list. Returns the
	 * count that remains.
	 */
	public int removeLine(int index){
		extraLines.remove(index);
		return extraLines.size();
	}
	
	public int insertLine(int index, String line){
		// A negative index appends instead of inserting.
		if(index>=0){
			extraLines.add(index, line);
		}else{
			extraLines.add(line);
		}
		return extraLines.size();
	}
	
	/**
	 * Rejects fewer than seven values with -1. Values are joined without quoting, and save splits
	 * on the separator again, so a value that holds a comma is written back as two columns.
	 */
	public int insertRow(int index, String[] values){
		if(values.length<minColumns+1)
			return -1;
		
		int i=0;
		String endLine = "";
		while(i<values.length){
			endLine += values[i];
			++i;
			if(i<values.length)
				endLine += SEPARATOR;
		}
		extraLines.add(index,endLine);		
		return extraLines.size();
	}
	
	
	public int addRow(String[] values){
		if(values.length<minColumns+1)
			return -1;
		
		int i=0;
		String endLine = "";
		while(i<values.length){
			endLine += values[i];
			++i;
			if(i<values.length)
				endLine += SEPARATOR;
		}		

		extraLines.add(endLine);
		return extraLines.size();
	}
	
	
	public void clear(){
		rows.clear();
		extraLines.clear();
	}
	
	public boolean isLoaded(){
		return loaded;
	}	
	
	public boolean isOk(){
		return !loadFailed;
	}

	void loadRows() {
		try (CSVReader cr = new CSVReader(new FileReader(macroDir + fileName))) {
						
			// count is the 1-based record number, matching the line number only when no quoted
			// value spans lines.
			List entries = cr.readAll();
			int count = 0;
			
	    	extraLines.clear();
	    	errorLine = 0;
		
			for (String[] values : (List<String[]>) entries) {
				
				++count;
				Logger.infoLog(logTag,  values[0]+" # " + values[1]);
				
				// Ten records is the size of the header block that save writes (title, eight blank
				// lines, column names), so those stay in rows unchecked.
				if(values.length<minColumns+1 || count<=10){
					rows.add(values);			
					continue;
				}
				
				//check numeric values when play
				values[6] = "N";
				try{
					importFlag = false;
					// A record with more than 14 values and a non-empty column 13 is an import and
					// skips the coordinate checks, but column 14 must still parse as an int.
					// importFlag ends up reflecting only the last record checked.
					if(values.length>14){
						if(values[13].length()>0)
							importFlag = true;
						else
							importFlag = false;						
						int rptCount = Integer.parseInt(values[14]);
					}
					if(!importFlag){						
						int startX = Integer.parseInt(values[1]);
						int startY = Integer.parseInt(values[2]);
						float delay = Float.parseFloat(values[3]);
						int rotation = Integer.parseInt(values[4]);
						// A seven-value record has no swipe column and is a tap.
						int swipeType = values.length>7 ? Integer.parseInt(values[7]) : 0;
						//values[8] endX, values[9] endY, values[10] is duration
						if(values.length>7 && swipeType==MacroStep.MODE_TO_END){
							int endX =Integer.parseInt(values[8]);
							int endY = Integer.parseInt(values[9]);	
							int duration =Integer.parseInt(values[10]);	
						}
					}
				}catch(NumberFormatException e){
					// Example: with the ten-line header, a bad number on the second step record
					// sets errorLine to 12.
					errorLine = count;
					throw new Exception(e);
				}

				addRow(values);
			}
		} catch (Throwable t) {
			// Passes any failure up to the constructor, which catches it and sets loadFailed.
			throw rethrow(t);
		}
	}

	// rethrows the throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	/**
	 * Prints the first three values of each record; a record with fewer values throws.
	 */
	void printFile() throws IOException{
		
		CSVReader cr = new CSVReader(new FileReader(macroDir + fileName));
		while(true){
			String[] values = cr.readNext();
			if(values==null)
				break;
			
			System.out.println(values[0]+" # " + values[1] +" #  " + values[2]);
			
		}
		cr.close();
	}
	
	/**
	 * For a new file the ten default header records are added to rows and stay there after saving,
	 * so a later load treats them as the header. An IOException is only printed, and the caller
	 * gets no signal of it.
	 */
	public void save(){
		try (CSVWriter writer = new CSVWriter(new FileWriter(macroDir + fileName))) {
			if(rows.size()<=0){
				rows.add(new String[]{"Title", "Touch Macro"});
				rows.add(new String[]{"", ""});
				rows.add(new String[]{"", ""});
				rows.add(new String[]{"", ""});
				rows.add(new String[]{"", ""});
				rows.add(new String[]{"", ""});
				rows.add(new String[]{"", ""});
				rows.add(new String[]{"", ""});
				rows.add(new String[]{"", ""});
				rows.add(new String[]{"Title", "X Start", "Y Start", "Delay", "Rotation", "virtual", "Reserved", "Swipe", "X End", "Y End", "Duration", "Is Image","image_name", "import_file", "import_file_repeat_cnt"});
			}		
			
	    	writer.writeAll(rows);
	    	
	    	for(String str : (List<String>) extraLines){
	    		// String.split treats SEPARATOR as a regular expression; "," has no special
	    		// meaning in one.
	    		writer.writeNext(str.split(SEPARATOR));
	    	}
		}catch(IOException e){
			e.printStackTrace();
		}
		
	}
	
	public int getErrorLine(){
		return errorLine;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public String getFilePath(){
		return macroDir + fileName;
	}	
	
	/**
	 * Reflects only the last step record checked by loadRows, not whether any record imports.
	 */
	public boolean hasImportFile(){
		return importFlag;
	}
	
	/**
	 * mkdir makes one level only, so the image folder depends on the TouchMacro folder being made
	 * first.
	 */
	void createDirectories(){
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/TouchMacro/");
		if(!dir.exists()){
			dir.mkdir();
		}
		
		File dir2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/TouchMacro/image");
		if(!dir2.exists()){			
			dir2.mkdir();
		}	
	}



}
