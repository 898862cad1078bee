package com.app.game;

import android.media.MediaPlayer;

/**
 * Returning true marks the error as handled, so MediaPlayer will not also call its completion
 * listener.
 */
final class PlayerErrorListener implements android.media.MediaPlayer.OnErrorListener
{

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        // After release this player instance cannot be used again.
        mediaplayer.stop();
        mediaplayer.release();
        owner.player = null;
        return true;
    }

    final ShootSoundPlayer owner;

    PlayerErrorListener(ShootSoundPlayer shootsoundplayer)
    {
        owner = shootsoundplayer;
    }
}
