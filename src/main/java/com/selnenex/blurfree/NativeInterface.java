/*
 * Passes a blur from one Bitmap into another to a native routine, loading the SelnenexFilters
 * library when the class is first initialized.
 */
package com.selnenex.blurfree;

import android.graphics.Bitmap;

public class NativeInterface {

	static {
		System.loadLibrary("SelnenexFilters");
	}

	public static void blur(Bitmap bitmapIn, Bitmap bitmapOut, int radius, int threads, int restrict) {
		applyFastBlur(bitmapIn, bitmapOut, radius, threads, restrict);
	}

	private static native void applyFastBlur(Bitmap src, Bitmap dest, int radius, int threads, int restrict);
}
