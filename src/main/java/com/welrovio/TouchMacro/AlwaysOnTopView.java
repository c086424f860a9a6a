/*
 * Keeps a small floating window on top of other apps: show() inflates the layout, looks up its
 * child views, hides the optional panels and adds the view to the WindowManager, and hide()
 * removes it again. Whether rootView is null is the shown or hidden state, and most setters return
 * early while it is null, so they only take effect between show() and hide(). Dragging and button
 * clicks are handed to TouchDragListener and OverlayButtonClickListener, each constructed with
 * this object. showMacro and setKeepScreenOn use views and window parameters created in show(), so
 * show() must run first.
 */
package com.welrovio.TouchMacro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.macro.AppSettings;
import app.macro.MacroCsvManager;
import app.macro.MacroStep;
import app.util.Logger;

import java.io.File;

public class AlwaysOnTopView {
    static String TAG = "AlwaysOnTop";
    Context context;
    /**
     * Largest left offset that keeps the whole view on screen, -1 until logPositionInfo computes
     * it; e.g. a 1080-pixel-wide display and a 200-pixel-wide view give 880.
     */
    int maxX = -1;
    int posX;
    int posY;
    float touchOffsetX, touchOffsetY;

    LinearLayout addMacroLayout;
    ImageView captureImage;
    LinearLayout controlLayout;
    MacroStep currentMacro;
    TextView infoView;
    WindowManager.LayoutParams layoutParams;
    /**
     * Vertical counterpart of maxX: display height minus view height, e.g. 1920 - 120 = 1800; -1
     * until logPositionInfo runs.
     */
    int maxY = -1;
    Button playButton;
    Button recordButton;
    View rootView;
    ImageView searchImage;
    Button stopButton;
    TextView titleView;


    ViewClickListener viewClickListener;
    WindowManager windowManager;
    /**
     * Last color given to setTextColor; it starts at 0 and hide() sets it back to 0, so a request
     * for color 0 on a fresh view is skipped and the title keeps the layout's color.
     */
    int textColor;

    /**
     * Only keeps the context; nothing is inflated or added to the window until show().
     */
    AlwaysOnTopView(Context context) {
        this.context = context;
    }

    /**
     * Besides logging, this sets maxX and maxY from the current display and view size. Before the
     * view's first layout pass getWidth() and getHeight() return 0, so the limits then equal the
     * full display size.
     */
    final void logPositionInfo() {
        if (rootView == null) {
            return;
        }
        int[] viewLocation = new int[2];
        Rect droidTarget = new Rect();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int crop = rootView.getWidth();
        maxX = dm.widthPixels - crop;
        maxY = dm.heightPixels - (rootView.getHeight());

        // Screen position of the top-left corner; right and bottom add the size, e.g. a 200x80
        // view at 100,300 gives right 300 and bottom 380.
        rootView.getLocationOnScreen(viewLocation);
        int left = viewLocation[0];
        int top = viewLocation[1];
        int right = left + rootView.getWidth();
        int bottom = top + rootView.getHeight();

        // Visible part in the view's own coordinates, so the logged width and height cover only
        // what is on screen.
        rootView.getLocalVisibleRect(droidTarget);
        Logger.debugLog("WIDTH        :", String.valueOf(droidTarget.width()));
        Logger.debugLog("HEIGHT       :", String.valueOf(droidTarget.height()));
        Logger.debugLog("left         :", String.valueOf(left));
        Logger.debugLog("right        :", String.valueOf(right));
        Logger.debugLog("top          :", String.valueOf(top));
        Logger.debugLog("bottom       :", String.valueOf(bottom));

        if (rootView == null)
            throw new IllegalArgumentException("this is not a view");
        Rect rect = new Rect();
        // Same visible area, but in global coordinates for comparison with the screen position
        // above.
        rootView.getGlobalVisibleRect(rect);
        Logger.debugLog(TAG, " " + rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom);
    }

    /**
     * Does nothing when already hidden, so repeated calls need no extra check by the caller.
     */
    public void hide() {
        if (rootView == null) {
            return;
        }
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(rootView);
        // Clearing rootView makes the setters no-ops and lets show() inflate a fresh view. The
        // cached values below describe the removed view, so they start over with it.
        rootView = null;
        searchVisibility = -1;
        textColor = 0;
        keepScreenOn = true;
    }


    /**
     * Takes a string resource id. Like every setter with this guard it has no effect while hidden,
     * and show() inflates a fresh layout, so values set before show() do not carry over.
     */
    void setTitleRes(int i) {
        if (rootView == null) {
            return;
        }
        titleView.setText(i);
    }


    /**
     * -1 matches none of View.VISIBLE, INVISIBLE or GONE, so the first setSearchVisibility call
     * after show() always reaches the view.
     */
    private int searchVisibility = -1;

    void setThumbnail(Bitmap bitmap) {
        if (rootView == null) {
            return;
        }
        thumbnailView.setImageBitmap(bitmap);
    }

    ImageView thumbnailView;

    public void setClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Fills the add-macro panel from one step and swaps it in for the control row. The touch label
     * is the coordinate text plus the start point, e.g. start 120,340 gives "<coordinate>:
     * 120x340", and with end point 600,340 "<coordinate>: 120x340 ~ 600x340". It reads rootView
     * and controlLayout without a null check, so it needs show() first.
     */
    void showMacro(final MacroStep macro) {
        currentMacro=macro;
        TextView tv = (TextView) rootView.findViewById(R.id.tvName);
        tv.setText(macro.title);
        tv = (TextView) rootView.findViewById(R.id.tvTouch);
        String label=context.getString(R.string.coordinate)+": ";
        label += macro.startX+"x"+macro.startY;
        // swipe type 1 has an end point
        if(macro.swipeType==MacroStep.MODE_TO_END) {
            label += " ~ " + macro.endX + "x" + macro.endY;
        }
        tv.setText(label);
        tv=(TextView) rootView.findViewById(R.id.tvDelay);
        tv.setText(": "+macro.delay);
        if(macro.imageExists){
            // The file is imageName inside the image directory derived from baseDir; decodeFile
            // returns null for a missing or unreadable file, which leaves the ImageView empty
            // while it is still made visible.
            final File imageFile=new File(MacroCsvManager.imageDirFor(currentMacro.baseDir), currentMacro.imageName);
            Bitmap bitmap= BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            ImageView iv=(ImageView) rootView.findViewById(R.id.imgTouch);
            iv.setImageBitmap(bitmap);
            rootView.findViewById(R.id.imgTouch).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.imgTouch).setVisibility(View.GONE);
        }
        recordButton = (Button) rootView.findViewById(R.id.btnRecord);
        stopButton = (Button) rootView.findViewById(R.id.btnStop);
        captureImage = (ImageView) rootView.findViewById(R.id.imgCapture);
        controlLayout.setVisibility(View.GONE);
        addMacroLayout.setVisibility(View.VISIBLE);
    }

    void setTitleText(String str) {
        if (rootView == null) {
            return;
        }
        titleView.setText(str);
    }

    /**
     * No rootView guard. A null info hides the line; otherwise prefix is put in front, e.g.
     * "Stopped: " and "KEY" give "Stopped: KEY".
     */
    void setInfo(String info, String prefix) {
        if (info == null) {

            infoView.setVisibility(View.GONE);
        }else {
            infoView.setText(prefix+info);
            infoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves all five buttons wired in show(); it is constructed with this overlay.
     */
    private View.OnClickListener buttonClickListener = new OverlayButtonClickListener(this);

    /**
     * Starts true to match FLAG_KEEP_SCREEN_ON, which show() sets in the initial flags.
     */
    boolean keepScreenOn=true;
    /**
     * Replaces the whole flags value, so any other flag on layoutParams is dropped; an unchanged
     * value returns before updateViewLayout. Needs show() first, because layoutParams,
     * windowManager and rootView come from it.
     */
    public void setKeepScreenOn(boolean keepScreenOn){
        if(this.keepScreenOn==keepScreenOn){
            return;
        }
        this.keepScreenOn=keepScreenOn;
        if(this.keepScreenOn){
            layoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }else{
            layoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    /**
     * Returns at once if already shown, so each object has at most one overlay view in the window.
     */
    void show() {
        if (rootView != null) {
            return;
        }
        Logger.infoLog(TAG, "showAlwaysOnTopView");
        // Inflated without a parent; size and position come from layoutParams when the view is
        // added to the window.
        rootView = LayoutInflater.from(context).inflate(R.layout.alwaysontopview, null);

        this.titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        this.infoView = (TextView) rootView.findViewById(R.id.tvInfo);
        this.playButton = (Button) rootView.findViewById(R.id.btnPlay);
        this.recordButton = (Button) rootView.findViewById(R.id.btnRecord);
        this.stopButton = (Button) rootView.findViewById(R.id.btnStop);
        this.captureImage = (ImageView) rootView.findViewById(R.id.imgCapture);
        this.controlLayout = (LinearLayout) rootView.findViewById(R.id.layout_control);
        this.addMacroLayout = (LinearLayout) rootView.findViewById(R.id.layout_add_macro);
        this.thumbnailView = (ImageView) rootView.findViewById(R.id.image_cap);
        this.searchImage = (ImageView) rootView.findViewById(R.id.imgSearch);
        rootView.setOnTouchListener(touchListener);
        this.playButton.setOnClickListener(buttonClickListener);
        this.recordButton.setOnClickListener(buttonClickListener);
        this.stopButton.setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.btnAddMacro)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.btnAddMacroCancel)
                .setOnClickListener(buttonClickListener);

        // Panels that are switched on later start hidden; the play and record buttons and the
        // control row keep the layout's own visibility.
        addMacroLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        captureImage.setVisibility(View.GONE);
        searchImage.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_PHONE.
        int windowType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // FLAG_NOT_FOCUSABLE keeps key focus away from the overlay so the app underneath still
        // gets keys and outside touches; FLAG_KEEP_SCREEN_ON matches the keepScreenOn default.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, layoutParams.x and y count from the screen's top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Transparency is a percentage, e.g. 70 gives alpha 0.7; 0 or less leaves the default
        // alpha of 1.
        if (AppSettings.transparency > 0) {
            this.layoutParams.alpha = AppSettings.transparency / 100f;
        }
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(rootView, layoutParams);
    }

    /**
     * Drag handling lives in TouchDragListener, which receives this overlay.
     */
    private View.OnTouchListener touchListener = new TouchDragListener(this);

    /**
     * Only touches the title view when the color differs from the cached one; the cache is updated
     * either way.
     */
    public void setTextColor(int color){
        if(textColor!=color){
            this.titleView.setTextColor(color);
        }
        textColor=color;
    }
    /**
     * Each visibility setter takes View.VISIBLE, INVISIBLE or GONE.
     */
    void setAddMacroVisibility(int i) {
        if (rootView == null) {
            return;
        }
        addMacroLayout.setVisibility(i);
    }

    void setCaptureVisibility(int i) {
        if (rootView == null) {
            return;
        }
        captureImage.setVisibility(i);
    }

    void setControlVisibility(int i) {
        if (rootView == null) {
            return;
        }
        controlLayout.setVisibility(i);
    }

    void setPlayVisibility(int i) {
        if (rootView == null) {
            return;
        }
        playButton.setVisibility(i);
    }

    void setRecordVisibility(int i) {
        if (rootView == null) {
            return;
        }
        recordButton.setVisibility(i);
    }

    /**
     * Cached, so repeating the current value skips the view call.
     */
    void setSearchVisibility(int i) {
        if (rootView == null) {
            return;
        }
        if(searchVisibility==i){
            return;
        }
        searchVisibility=i;
        searchImage.setVisibility(i);
    }

    void setStopVisibility(int i) {
        if (rootView == null) {
            return;
        }
        stopButton.setVisibility(i);
    }
}
