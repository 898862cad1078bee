/*
 * Requests a redraw of the AntBgView, then queues the view's own frameTask again on its handler.
 */
package com.app.game;

/**
 * 绘图Runnable,每5毫秒绘图一次,变相动画
 */
final class RedrawTask implements Runnable {

    final AntBgView view;

    RedrawTask(AntBgView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
        view.handler.postDelayed(view.frameTask, 5L);
    }
}
