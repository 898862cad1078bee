/*
 * Holds the state that DieSoundHandler and DieSoundErrorListener read and change: the current
 * MediaPlayer, the vibrator, the context and a playing flag. play only posts a START message, so
 * the work runs later on the handler's thread.
 */
package com.app.game;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

final class DieSoundPlayer
{
    /**
     * Created while fields initialise, so the handler binds to the looper of the thread that
     * constructs this player.
     */
    private Handler handler = new DieSoundHandler(this);
    MediaPlayer player;
    Vibrator vibrator;
    Context context;
    boolean playing = false;

    // Constructor.
    DieSoundPlayer(Context context)
    {
        this.context = context;
        vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    // Play.
    public final void play()
    {
        Message msg = handler.obtainMessage(DieSoundHandler.START, 1, 0, null);
        handler.sendMessage(msg);
    }
}
