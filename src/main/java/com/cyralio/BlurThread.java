package com.cyralio;

import com.selnenex.blurfree.NativeInterface;

public final class BlurThread extends Thread {
	
	final ImageBlurBgView blurBgView;
	boolean finished;
	
	public BlurThread(ImageBlurBgView blurView) {
		super();
		this.blurBgView = blurView;
	}
	
	@Override
	public final void run() {
		// The native call blurs into blurredBitmap at blurLevel. Any exception is swallowed, so
		// finished stays false and no redraw is posted.
		try {
			NativeInterface.blur(blurBgView.blurCache, blurBgView.blurredBitmap,
					blurBgView.viewWidth, blurBgView.viewHeight, blurBgView.blurLevel);
			finished = true;
			blurBgView.handler.postDelayed(blurBgView.updateTask, 1);
		} catch (Exception ex) {}
	}

}
