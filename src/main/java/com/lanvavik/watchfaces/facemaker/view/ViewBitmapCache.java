package com.lanvavik.watchfaces.facemaker.view;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Process-wide bitmap cache in two levels, with keys as given by callers; all access locks on the
 * outer array.
 */
public class ViewBitmapCache {
    
    private static ViewBitmapCache ourInstance = new ViewBitmapCache();

    /* Bitmaps keyed first by tag, then by id */
    private final SparseArray<SparseArray<Bitmap>> mBitmaps;

    public static ViewBitmapCache getInstance() {
        return ourInstance;
    }

    private ViewBitmapCache() {
        mBitmaps = new SparseArray<>(0);
    }
    
    public boolean contains(int tag) {
        synchronized(mBitmaps) {
            return mBitmaps.get(tag) != null;
        }
    }

    public boolean contains(int tag, int id) {
        synchronized(mBitmaps) {
            // False if either level is missing.
            return mBitmaps.get(tag) != null ? mBitmaps.get(tag).get(id) != null : false;
        }
    }


    public Bitmap get(int tag, int id) {
        synchronized(mBitmaps) {
            return mBitmaps.get(tag) != null ? mBitmaps.get(tag).get(id) : null;
        }
    }

    /**
     * A new inner array is made on first use of a tag; an existing entry under the id is replaced
     * without being recycled.
     */
    public void put(int tag, int id, Bitmap value) {
        synchronized(mBitmaps) {
            if(mBitmaps.get(tag) == null) {
                mBitmaps.put(tag, new SparseArray<Bitmap>(1));
            }
            mBitmaps.get(tag).put(id, value);
        }
    }
    
    public void free() {
        synchronized(mBitmaps) {
            for(int i = 0; i < mBitmaps.size(); i++) {
                int tag = mBitmaps.keyAt(i);
                SparseArray<Bitmap> bitmaps = mBitmaps.get(tag);
                free(bitmaps);
            }
            mBitmaps.clear();
        }
    }

    /**
     * Recycles every bitmap under the tag and removes that group; an unknown tag does nothing.
     */
    public void free(int tag) {
        synchronized(mBitmaps) {
            free(mBitmaps.get(tag));
            mBitmaps.remove(tag);
        }
    }
        
    /**
     * Recycles bitmaps still held, so no caller may use a bitmap from this cache after a free.
     */
    private void free(SparseArray<Bitmap> bitmaps) {
        if(bitmaps != null) {
            for(int i = 0; i < bitmaps.size(); i++) {
                int key = bitmaps.keyAt(i);
                bitmaps.get(key).recycle();
            }
            bitmaps.clear();
        }
    }
}
