package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Stand-in for the support library's notification builder under its shrunk name. Each call hands
 * on to the framework Notification.Builder; the names are mapped from how the callers use them.
 */
public class z3 {
    private final Notification.Builder builder;

    public z3(Context context) {
        builder = new Notification.Builder(context);
    }

    public z3 g(int icon) { builder.setSmallIcon(icon); return this; }

    public z3 a(Bitmap icon) { builder.setLargeIcon(icon); return this; }

    public z3 c(CharSequence title) { builder.setContentTitle(title); return this; }

    public z3 b(CharSequence text) { builder.setContentText(text); return this; }

    public z3 a(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }

    public z3 b(long when) { builder.setWhen(when); return this; }

    public z3 c(int priority) { builder.setPriority(priority); return this; }

    public z3 b(String category) { builder.setCategory(category); return this; }

    public z3 f(int visibility) { builder.setVisibility(visibility); return this; }

    public z3 h(int defaults) { builder.setDefaults(defaults); return this; }

    public z3 a(RemoteViews views) { builder.setContent(views); return this; }

    public Notification a() { return builder.build(); }
}
