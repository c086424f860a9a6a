/*
 * Backs a list of MacroRow items. getView fills either a recycled row or a freshly inflated one
 * from the row's MacroStep, and loads the step image through a BitmapCache that lives as long as
 * the adapter. Every row's check box shares one CheckChangeListener. The row position travels as
 * the box's tag, and each MacroRow's selected flag is the state the box shows.
 */
package com.welrovio.TouchMacro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.macro.MacroRow;
import app.macro.MacroStep;
import app.util.BitmapCache;

/**
 * The rows of MacroSelectActivity, each with a check box that selects it.
 */
public class MacroListAdapter extends BaseAdapter {
    final Activity activity;
    /**
     * Raw list. Every element is cast to MacroRow in getView, so it must hold only MacroRow
     * objects.
     */
    final List macros;
    SelectionCallback listener = null;
    String tag = "MacroListAdapter";
    private final BitmapCache imageCache = new BitmapCache();
    private final CheckChangeListener checkListener = new CheckChangeListener(this);

    public MacroListAdapter(Activity activity, List macros) {
        this.activity = activity;
        this.macros = macros;
    }

    /**
     * Empties the image cache, so later rows load their images again from step.imagePath.
     */
    public void clearCache() {
        imageCache.clear();
    }

    @Override
    public int getCount() {
        return macros.size();
    }

    @Override
    public Object getItem(int position) {
        return macros.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one, so every view below is set on each call to
        // overwrite the previous row's values.
        View vi = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.expandable_list_row_detail, parent, false);
        MacroRow row = (MacroRow) macros.get(position);
        MacroStep step = row.step;
        ((TextView) vi.findViewById(R.id.toptext)).setText(step.title);
        ((TextView) vi.findViewById(R.id.bottomtext1)).setText(step.startX + "x" + step.startY);
        ((TextView) vi.findViewById(R.id.bottomtext3)).setText(step.delay + "s");
        // Steps without an image, and steps whose image yields no bitmap, fall back to the default
        // picture.
        Bitmap bitmap = step.imageExists ? imageCache.loadBitmap(step.imagePath) : null;
        ImageView img = (ImageView) vi.findViewById(R.id.img_touch);
        if (bitmap != null)
            img.setImageBitmap(bitmap);
        else
            img.setImageResource(R.drawable.ic_contact_picture_2);
        CheckBox cb = (CheckBox) vi.findViewById(R.id.chkTouchPos);
        // The shared listener is detached while the recycled box takes this row's state. Otherwise
        // setChecked would report a change the user never made.
        cb.setOnCheckedChangeListener(null);
        cb.setTag(position);
        cb.setChecked(row.selected);
        cb.setOnCheckedChangeListener(checkListener);
        return vi;
    }
}
