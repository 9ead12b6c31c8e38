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
    
    public boolean contains(int key1) {
        synchronized(mBitmaps) {
            return mBitmaps.get(key1) != null;
        }
    }

    public boolean contains(int key1, int key2) {
        synchronized(mBitmaps) {
            // False if either level is missing.
            return mBitmaps.get(key1) != null ? mBitmaps.get(key1).get(key2) != null : false;
        }
    }


    public Bitmap get(int key1, int key2) {
        synchronized(mBitmaps) {
            return mBitmaps.get(key1) != null ? mBitmaps.get(key1).get(key2) : null;
        }
    }

    /**
     * A new inner array is made on first use of key1; an existing entry under key2 is replaced
     * without being recycled.
     */
    public void put(int key1, int key2, Bitmap value) {
        synchronized(mBitmaps) {
            if(mBitmaps.get(key1) == null) {
                mBitmaps.put(key1, new SparseArray<Bitmap>(1));
            }
            mBitmaps.get(key1).put(key2, value);
        }
    }
    
    public void free() {
        synchronized(mBitmaps) {
            for(int i = 0; i < mBitmaps.size(); i++) {
                int key1 = mBitmaps.keyAt(i);
                SparseArray<Bitmap> bitmaps = mBitmaps.get(key1);
                free(bitmaps);
            }
            mBitmaps.clear();
        }
    }

    /**
     * Recycles every bitmap under key1 and removes that group; an unknown key does nothing.
     */
    public void free(int key1) {
        synchronized(mBitmaps) {
            free(mBitmaps.get(key1));
            mBitmaps.remove(key1);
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
