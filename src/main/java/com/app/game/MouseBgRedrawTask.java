/*
 * Invalidates the view and then posts view.frameTask again after 100 milliseconds, so the view
 * redraws about ten times a second while the loop runs.
 */
package com.app.game;

final class MouseBgRedrawTask implements Runnable
{
    final MouseBgView view;

    // Constructor
    MouseBgRedrawTask(MouseBgView view)
    {
        this.view = view;
    }

    // Re-draw
    @Override
    public final void run()
    {
        view.invalidate();
        view.handler.postDelayed(view.frameTask, 100);
    }
}
