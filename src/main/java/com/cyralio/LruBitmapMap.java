/*
 * Serves as BitmapCache's first tier. Access order moves each entry that is read or written to the
 * end. Once the map holds more than maxCacheSize, removeEldestEntry hands the least recently used
 * bitmap to softCache.
 */
package com.cyralio;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

	final class LruBitmapMap extends LinkedHashMap<String, Bitmap> {

		LruBitmapMap(int initialCapacity) {
			super(initialCapacity, 0.75f, true);
		}
		
		@Override
	    protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			boolean remove = false;
	         if (size() > BitmapCache.maxCacheSize) {
	        	 // move eldest entry from LRU cache to SoftReference cache   
	             BitmapCache.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
	             remove = true;
	         }
	         return remove;
	    }
	}
