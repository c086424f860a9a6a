/*
 * Caches bitmaps decoded from file paths so a path that decoded once is not decoded again. clear()
 * recycles every cached bitmap and empties the map, so callers must not draw a returned bitmap
 * after clear().
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：图片缓存
 */
public class BitmapCache {
    private final HashMap cache = new HashMap();

    /**
	 * @Description 加载图片到缓存中
	 */
    public Bitmap loadBitmap(String path) {
        Bitmap result = (Bitmap) this.cache.get(path);
        if (result == null) {
            result = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
            // A failed decode stores null here, so that path is decoded again on the next call.
            this.cache.put(path, result);
        }
        return result;
    }

    /**
     * @Description 清空所有缓存
     */
    public void clear() {
        for (Object key : cache.entrySet()) {
            Bitmap bp = (Bitmap) ((Map.Entry) key).getValue();
            if (bp != null) {
                bp.recycle();
            }
        }
        this.cache.clear();
    }
}
