/*
 * Owns the shoot sound's MediaPlayer and playing flag, shared with ShootSoundHandler. play posts
 * START to the handler created with this object, so playback starts on that handler's thread. stop
 * stops and releases the current player directly on the calling thread.
 */
package com.app.game;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

final class ShootSoundPlayer
{
    private Handler handler = new ShootSoundHandler(this);
    MediaPlayer player;
    Vibrator vibrator;
    Context context;
    boolean playing = false;

    // Constructor.
    ShootSoundPlayer(Context context)
    {
        this.context = context;
        vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    // Play.
    public final void play()
    {
        Message msg = handler.obtainMessage(ShootSoundHandler.START, 1, 0, null);
        handler.sendMessage(msg);
    }

    // Stop.
    public final void stop()
    {
        // Does nothing unless playing is set; a null player is allowed, since a failed start
        // leaves playing true with no player.
        if (playing)
        {
            playing = false;

            if (player != null)
            {
                player.stop();
                player.release();
                player = null;
            }
        }
    }
}
