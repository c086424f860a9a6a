/*
 * Feeds a list of MacroRow objects to an ExpandableListView, with one group per row. Only rows
 * whose step has hasImportFile get children, which are taken from that row's items list. Group and
 * child views are filled from the same MacroStep fields: an icon from the shared BitmapCache or a
 * fallback drawable, the title, then either the touch position, rotation, delay and flags, or a
 * repeat counter for imported rows. Each checkbox and expand icon carries a position tag and hands
 * clicks to RowCheckListener, ChildCheckListener or GroupToggleListener, which are built once with
 * this adapter.
 */
package com.welrovio.TouchMacro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.macro.MacroRow;
import app.macro.MacroStep;
import app.util.BitmapCache;
import app.util.Logger;

import java.util.List;

public class MacroExpandableListAdapter extends BaseExpandableListAdapter {
	static String logTag = "ExpandableListAdapter";
	  public Activity activity;
	  /**
	   * Raw list of MacroRow; every access casts the element, so any other element type fails with
	   * ClassCastException.
	   */
	  List groups; //Contains all the parent objects. 
	  public LayoutInflater inflater;
	  public ExpandableListView listView;
	  /**
	   * Holds bitmaps loaded through loadBitmap(step.imagePath) and is shared by group and child
	   * views.
	   */
	  private BitmapCache imageCache = new BitmapCache(); 
	    SelectionCallback listener = null;
	    
  public MacroExpandableListAdapter(Activity a, ExpandableListView listView, List groups) {
    activity = a;
    this.groups = groups;
    inflater = a.getLayoutInflater();
    this.listView = listView;
  }
  
  /**
   * Empties the bitmap cache, so later binds call loadBitmap with nothing cached.
   */
  public void clearImageCache()
  {
	  imageCache.clear();  
  }
  
  public void setListener(SelectionCallback listener1) {
      listener = listener1;
  }
  
  /**
   * Returns null for a row without an import file or for a childPosition past the end of items;
   * otherwise returns the MacroRow at that index.
   */
  public Object getChild(int groupPosition, int childPosition) {
     Logger.infoLog(logTag, "getChild = " + groupPosition + "," + ((MacroRow) groups.get(groupPosition)).step.title);
	 if(((MacroRow) groups.get(groupPosition)).step.hasImportFile == false)
		 return null;
	 
	 // Out of bounds check
	 if(childPosition >= ((MacroRow) groups.get(groupPosition)).items.size())
		 return null;
	  
	 return ((MacroRow) groups.get(groupPosition)).items.get(childPosition);
  }

  /**
   * Every child reports id 0, which fits hasStableIds returning false.
   */
  public long getChildId(int groupPosition, int childPosition) {
    Logger.infoLog(logTag, "getChildId = " + groupPosition + "," + ((MacroRow) groups.get(groupPosition)).step.title);
	return 0;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                           View convertView, ViewGroup parent) {
    View vi = convertView;
    Logger.infoLog(logTag, "getChildView = " + groupPosition + "," + ((MacroRow) groups.get(groupPosition)).step.title + " child cnt=" + ((MacroRow) groups.get(groupPosition)).items.size());
    MacroRow macro = (MacroRow) getChild(groupPosition, childPosition);        
    // When getChild yields null, the recycled view is returned untouched and no fields are bound.
    if(macro == null) return convertView;
    
    MacroStep step = macro.step; 
    	 
    // check layout this row. 
    ChildTag childTag = null;
    // A recycled view is reused as is, so every field below must be set or cleared on each bind.
    if (vi == null) {
      vi = inflater.inflate(R.layout.expandable_list_row_detail, null);
    } 
    
    if(step != null)
    { 
    	// A step with a saved image shows the cached bitmap; the other cases fall back to a
    	// refresh icon for imported steps or a contact picture otherwise.
    	if(step.imageExists == true)
        {
    		Bitmap myBitmap = imageCache.loadBitmap(step.imagePath);    			
    		if(myBitmap != null)
    		{    			    	 
    			ImageView img = (ImageView) vi.findViewById(R.id.img_touch);    			
				// From API 21 on, an oval background plus clipToOutline crops the bitmap to a
				// circle; the fallback branches reset both so a recycled view does not keep the
				// crop.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					img.setBackground(new ShapeDrawable(new OvalShape()));
					img.setClipToOutline(true);
				}
    			img.setImageBitmap(imageCache.loadBitmap(step.imagePath));
    		} 
        }
    	else
    	{
	    	if(step.hasImportFile == true)
	    	{
				ImageView img = (ImageView) vi.findViewById(R.id.img_touch); 
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					img.setBackground(null);
					img.setClipToOutline(false);
				}
	    		img.setImageResource(R.drawable.ic_menu_refresh);
	    	}
	    	else
	    	{
				ImageView img = (ImageView) vi.findViewById(R.id.img_touch); 
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					img.setBackground(null);
					img.setClipToOutline(false);
				}
	    		img.setImageResource(R.drawable.ic_contact_picture_2);
	    	}
    	}
    	
	    TextView toptext = (TextView) vi.findViewById(R.id.toptext);
	    toptext.setText(step.title);
		 
	    // A plain touch step shows position, rotation, delay and flags; an imported step shows
	    // only its repeat counter.
	    if (!step.hasImportFile) {
    	 int rotation = step.rotation;
      TextView bottomtext = (TextView) vi.findViewById(R.id.bottomtext1);
      if (bottomtext != null) {
        // Rotation codes 0 to 3 become degrees, e.g. startX 120, startY 340, rotation 1 gives
        // "120x340 90°"; any other code leaves only "120x340 °".
        String bottomText = step.startX + "x" + step.startY + " ";
        if (rotation == 0) {
          bottomText += "0";
        }
        if (rotation == 1) {
          bottomText += "90";
        }
        if (rotation == 2) {
          bottomText += "180";
        }
        if (rotation == 3) {
            bottomText += "270";
          }
        bottomtext.setText(bottomText + "°");
      }
      // Delay is in seconds and is truncated to whole milliseconds, e.g. 75.25f gives 75250 ms,
      // mod_sec 250, sec 75, min 1, shown as "1m 15.250s"; 0.5f gives "0.500s".
      int delay = (int) (step.delay * 1000.0f);
      int mod_sec = (delay % 1000);
      int sec = delay / 1000;
      int min = sec / 60;
      TextView timetext = (TextView) vi.findViewById(R.id.bottomtext3);
      String timestring = null;
      if (timetext != null) {
        if (min > 0) {
          timestring = min + "m " + sec % 60 + "." + String.format("%03d", mod_sec) + "s";
        } else {
          timestring = sec % 60 + "." + String.format("%03d", mod_sec) + "s";
        }
        timetext.setText(timestring);
      }
      
      
      TextView imagetext = (TextView) vi.findViewById(R.id.bottomtext2);  
      if(imagetext != null) {
	      // Both flags set shows the image-and-delay label, a single flag shows its own label, and
	      // neither clears the text.
	      if (step.isEnabled && step.isImage) {
	          imagetext.setText(R.string.image_and_delay);
	      }
	      else if(step.isEnabled) {    		  
	          imagetext.setText(R.string.delay2);  
	      }
	      else if(step.isImage) {
	    	  imagetext.setText(R.string.image);                  
	      }
	      else {
	    	  imagetext.setText("");
	      }
      }
	    }
	    else
	    {
	    	// In child views the repeat counter goes to bottomtext3 while bottomtext1 and
	    	// bottomtext2 are cleared.
	    	TextView bottomtext = (TextView) vi.findViewById(R.id.bottomtext1);
	    	bottomtext.setText("");
	      
		    bottomtext = (TextView) vi.findViewById(R.id.bottomtext2);
		    bottomtext.setText("");
		    
		    String bottomText = activity.getString(R.string.repeat_counter) + ": " + step.repeatCount;
		    bottomtext = (TextView) vi.findViewById(R.id.bottomtext3);
		    bottomtext.setText(bottomText);
	    }
      
      
      // A fresh ChildTag records both positions so the child checkbox listener can locate the
      // MacroRow that was toggled.
      childTag = new ChildTag(this);
      childTag.groupPosition = groupPosition;
      childTag.childPosition = childPosition;
     
      CheckBox cb = (CheckBox) vi.findViewById(R.id.chkTouchPos);
      // The tag is set before setChecked, so any callback fired by setChecked on a recycled
      // checkbox already sees this child's positions.
      cb.setTag(childTag);
      cb.setChecked(macro.selected);
      cb.setOnCheckedChangeListener(childCheckListener);
    }
    
    return vi;
  }

  public int getChildrenCount(int groupPosition) {
	  // Rows without an import file report zero children, so they cannot expand.
	  if(((MacroRow) groups.get(groupPosition)).step.hasImportFile == false) { 
	    Logger.infoLog(logTag, "getChildrenCount = " + groupPosition + "," + ((MacroRow) groups.get(groupPosition)).step.title + "cnt=" + 0);
		  return 0;
	  }
	  Logger.infoLog(logTag, "getChildrenCount = " + groupPosition + "," + ((MacroRow) groups.get(groupPosition)).step.title + "cnt=" + ((MacroRow) groups.get(groupPosition)).items.size());
	  return (((MacroRow) groups.get(groupPosition)).items.size());
  }
  
  /**
   * One listener serves every expand icon; it finds its group through the Integer tag set in
   * getGroupView.
   */
  View.OnClickListener expandClickListener = new GroupToggleListener(this);
  
  public Object getGroup(int groupPosition) {
   
    return groups.get(groupPosition);
  }

  public int getGroupCount() {
   
    return groups.size();
  }

  public void onGroupCollapsed(int groupPosition) {
	super.onGroupCollapsed(groupPosition);
  }

  public void onGroupExpanded(int groupPosition) {
	super.onGroupExpanded(groupPosition);
  }

  /**
   * Every group reports id 0, which fits hasStableIds returning false.
   */
  public long getGroupId(int groupPosition) {
    Logger.infoLog(logTag, "getGroupId = " + groupPosition + "," + ((MacroRow) groups.get(groupPosition)).step.title);
	return 0;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                           ViewGroup parent) {
    View vi = convertView;
    if (convertView == null) {
      vi = inflater.inflate(R.layout.expandable_list_row_group, null);
    }
    MacroRow row = (MacroRow) getGroup(groupPosition);
    MacroStep step = ((MacroRow) groups.get(groupPosition)).step;
    boolean selected = ((MacroRow) groups.get(groupPosition)).selected;
    int size = 0;
    if(step.hasImportFile == true)
      size = row.items.size();
    
   ImageView img = (ImageView) vi.findViewById(R.id.img_touch); 
   ImageView img_expand = (ImageView) vi.findViewById(R.id.img_expand);
   // Imported rows show the expand arrow and hide the touch image; plain rows do the opposite.
   if(step.hasImportFile == true)
   { 
 	  img_expand.setVisibility(View.VISIBLE);
	  img.setVisibility(View.GONE);
   }
   else
   {
 	  img_expand.setVisibility(View.GONE);
	  img.setVisibility(View.VISIBLE);
   }   		   
   // The group position is stored as the tag so the shared expandClickListener knows which group
   // was clicked.
   img_expand.setTag(groupPosition);
   img_expand.setOnClickListener(expandClickListener);
   
   // The arrow icon follows the list view's current expansion state for this group on each bind.
   if(listView.isGroupExpanded(groupPosition))
   { 
       img_expand.setImageResource(R.drawable.expander_ic_maximized);
   }
   else
   {
       img_expand.setImageResource(R.drawable.expander_ic_minimized);
   }  

    // Same icon rules as in getChildView: cached bitmap cropped to a circle when the image exists,
    // else a fallback drawable with the crop removed.
    if(step.imageExists == true)
    {
    	Bitmap myBitmap = imageCache.loadBitmap(step.imagePath);    			
		if(myBitmap != null)
		{    	 
			ImageView img1 = (ImageView) vi.findViewById(R.id.img_touch);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				img1.setBackground(new ShapeDrawable(new OvalShape()));
				img1.setClipToOutline(true);
			}
			img1.setImageBitmap(imageCache.loadBitmap(step.imagePath));
		}     
    }
    else
    {
	    boolean hasImportFile = step.hasImportFile;
    	if(hasImportFile == true)
    	{
			ImageView img1 = (ImageView) vi.findViewById(R.id.img_touch); 
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				img1.setBackground(null);
				img1.setClipToOutline(false);
			}
    		img1.setImageResource(R.drawable.ic_menu_refresh);
    	}
    	else
    	{
			ImageView img1 = (ImageView) vi.findViewById(R.id.img_touch); 
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				img1.setBackground(null);
				img1.setClipToOutline(false);
			}
    		img1.setImageResource(R.drawable.ic_contact_picture_2);
    	}
    }
    TextView toptext = (TextView) vi.findViewById(R.id.toptext);
    toptext.setText(step.title);
	 
    if (!step.hasImportFile) {
	    int rotation = step.rotation;
	  TextView bottomtext = (TextView) vi.findViewById(R.id.bottomtext1);
	  if (bottomtext != null) {
	    String bottomText = step.startX + "x" + step.startY + " ";
	    if (rotation == 0) {
	      bottomText += "0";
	    }
	    if (rotation == 1) {
	      bottomText += "90";
	    }
	    if (rotation == 2) {
	      bottomText += "180";
	    }
	    if (rotation == 3) {
	        bottomText += "270";
	      }
	    bottomtext.setText(bottomText + "°");
	  }
	  // Same conversion as for children, e.g. a delay of 61.005f gives 61005 ms and "1m 1.005s".
	  int delay = (int)(step.delay * 1000.0f);
	  int mod_sec = (delay % 1000);
	  int sec =  delay / 1000;
	  int min =  sec / 60;
	  TextView timetext = (TextView) vi.findViewById(R.id.bottomtext3);
	  String timestring = null;
	  if (timetext != null) {
	    if (min > 0) {
	      timestring = min + "m " + sec % 60 + "." + String.format("%03d", mod_sec) + "s";
	    } else {
	      timestring = sec % 60 + "." + String.format("%03d", mod_sec) + "s";
	    }
	    timetext.setText(timestring);
	  }
	
	  
	  TextView imagetext = (TextView) vi.findViewById(R.id.bottomtext2);  
	  if(imagetext != null) {
	      if (step.isEnabled && step.isImage) {
	          imagetext.setText(R.string.image_and_delay);
	      }
	      else if(step.isEnabled) {    		  
	          imagetext.setText(R.string.delay2);  
	      }
	      else if(step.isImage) {
	    	  imagetext.setText(R.string.image);                  
	      }
	      else {
	    	  imagetext.setText("");
	      }
	  }
    }
    else
    {
    	// Unlike child views, a group puts the repeat counter in bottomtext2 and clears
    	// bottomtext1 and bottomtext3.
    	TextView bottomtext = (TextView) vi.findViewById(R.id.bottomtext1);
    	bottomtext.setText("");
      
	    bottomtext = (TextView) vi.findViewById(R.id.bottomtext3);
	    bottomtext.setText("");
	    
	    String bottomText = this.activity.getString(R.string.repeat_counter) + ": " + step.repeatCount;
	    bottomtext = (TextView) vi.findViewById(R.id.bottomtext2);
	    bottomtext.setText(bottomText);
    }
 
    CheckBox checkbox = (CheckBox) vi.findViewById(R.id.chkTouchPos);    
    // The tag and listener are set before setChecked, so a state change during binding reaches
    // groupCheckListener with this group's position.
    checkbox.setTag(groupPosition);
    checkbox.setOnCheckedChangeListener(groupCheckListener);
    checkbox.setChecked(selected);
    
    return vi;
  }

  /**
   * Ids are not stable because both id methods return 0 for every position.
   */
  public boolean hasStableIds() {
    return false;
  }
  
  /**
   * Children cannot be selected as list items; selection changes go through their checkboxes.
   */
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }
  
  /**
   * Created once per adapter and shared by every group and child checkbox; the tags tell them
   * which row changed.
   */
  CompoundButton.OnCheckedChangeListener groupCheckListener = new RowCheckListener(this);
  CompoundButton.OnCheckedChangeListener childCheckListener = new ChildCheckListener(this);
}
