package com.cyralio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * bitmap cache manager with
 * 1. memory cache using LRU cache
 * 2. SoftReference cache for bitmaps evicted by LRU
 * 3. images loaded from files in external storage
 */
public final class BitmapCache {
	
	/**
	 * Images are looked up by contact name, used verbatim as the file name directly under this
	 * folder.
	 */
	static final String imageDir = Environment.getExternalStorageDirectory() + "/CONTACT_IMAGE/";

    private static final HashMap<String, Bitmap> memoryCache;
    
    static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache;
    
    static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    
    /**
     * Hard cap for the LRU tier. LruBitmapMap evicts once its size exceeds 15. The halved value
     * only sets the initial capacities.
     */
    static int maxCacheSize = 15;

    static {
    	memoryCache = new LruBitmapMap(maxCacheSize / 2);
    	softCache = new ConcurrentHashMap<>(maxCacheSize / 2);
    }

    /**
     * This method try to get Bitmap in memoryCache first, then in softCache, if still not found will try to get bitmap 
     * from file and put the file into memoryCache and return. 
     */
    public static Bitmap getBitmap(String imageName) {
    	Bitmap bitmap = null;
    	
        // First try to find a bitmap in the memory cache
        synchronized (memoryCache) {
            bitmap = memoryCache.get(imageName);
            // if a cached bitmap is found in memory cache, move it to top in the queue
            if (bitmap != null) {
                // The map is access-ordered, so get already moved the entry. Remove plus put keeps
                // it at the most recent end either way.
                memoryCache.remove(imageName);
                memoryCache.put(imageName, bitmap);
                return bitmap;
            }
        }

        // If not found in memory cache, check the soft reference cache
        SoftReference<Bitmap> reference = softCache.get(imageName);
        if (reference != null) {
            // Remove the reference from soft cache
        	// move bitmap into LRU memory cache
        	softCache.remove(imageName);
        	// get bitmap from soft reference
            bitmap = reference.get();
            if(bitmap != null) {        
            	synchronized (memoryCache) {
            		memoryCache.put(imageName, bitmap);
            	}
                return bitmap;
            } 
        }

        // Finally decode the bitmap from the image file and store it in memory cache as well
        // decodeOptions is one shared static object, and its fields are overwritten on every call.
        decodeOptions.inTargetDensity = new TypedValue().density;
        // Decodes at a quarter of each side. For example, a 480x800 file becomes 120x200, which is
        // one sixteenth of the pixels.
        decodeOptions.inSampleSize = 4;
        try {
        	bitmap = BitmapFactory.decodeFile(imageDir + imageName, decodeOptions);
        } catch (Exception e) {
        	// A missing or undecodable file yields null. Nothing is cached, and the next call
        	// tries the file again.
        	bitmap = null;
        	e.printStackTrace();
        }

        if(bitmap != null) {
            synchronized (memoryCache) {
                memoryCache.put(imageName, bitmap);   
            }
        }

        return bitmap;
    }
    
    public static void clearCache() {
		if(memoryCache != null) {
			memoryCache.clear();
		}

		if (softCache != null) {
			softCache.clear();
		}
	}

    /**
     * Drops the name from both tiers, so the next getBitmap reads the file again.
     */
    public static void removeCache(String key) {
		if(memoryCache != null) {
			memoryCache.remove(key);
		}

		if (softCache != null) {
			softCache.remove(key);
		}
	}

    /**
     * Decodes an image that is read by path from the package, as getResourceAsStream serves it,
     * and closes its stream. A missing or unreadable image gives null.
     */
    public static Bitmap decodeResource(String path, BitmapFactory.Options options) {
        try (InputStream stream = BitmapCache.class.getResourceAsStream(path)) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            return null;
        }
    }
	
}
