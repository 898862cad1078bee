/*
 * Handles a MediaPlayer error for the die sound: it stops and releases that player and clears
 * DieSoundPlayer's reference, so the next START builds a new one.
 */
package com.app.game;

import android.media.MediaPlayer;

final class DieSoundErrorListener implements MediaPlayer.OnErrorListener
{
    final DieSoundPlayer player;

    // Constructor.
    DieSoundErrorListener(DieSoundPlayer player)
    {
        this.player = player;
    }

    // On error.
    @Override
    public final boolean onError(MediaPlayer mp, int error, int extra)
    {
        mp.stop();
        mp.release();
        player.player = null;

        // Returning true marks the error as handled.
        return true;
    }
}
