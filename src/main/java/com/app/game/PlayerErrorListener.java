/*
 * Handles a MediaPlayer error by stopping and releasing the player, nulling the owner's player
 * field, and reporting the error as handled.
 */
package com.app.game;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener
{

    @Override
    public final boolean onError(MediaPlayer mp, int error, int extra)
    {
        mp.stop();
        mp.release();
        owner.player = null;
        return true;
    }

    final ShootSoundPlayer owner;

    PlayerErrorListener(ShootSoundPlayer player)
    {
        owner = player;
    }
}
