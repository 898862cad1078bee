/*
 * Redraws the view, then reposts the view's frameTask on its handler after 5 ms.
 */
package com.cyralio;

final class CallBgRefresher implements Runnable {
	final CallBgView view;
	
	CallBgRefresher(CallBgView v) {
		view = v;
	}

	@Override
	public final void run() {
		view.invalidate();
		view.handler.postDelayed(view.frameTask, 5L);
	}

}
