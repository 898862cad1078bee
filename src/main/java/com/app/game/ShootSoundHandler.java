/*
 * Starts the looping shoot sound when ShootSoundPlayer posts START and PlaneActivity's sound flag
 * is on. Any player still marked playing is stopped first through ShootSoundPlayer.stop. A new
 * MediaPlayer is then built from the raw resource, prepared synchronously and started in a loop.
 * On any exception it is released and the reference dropped. The sound keeps playing until stop is
 * called.
 */
package com.app.game;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import moshi.lrzy.cdki.R;

final class ShootSoundHandler extends Handler
{
    static final int START = 1001;

    final ShootSoundPlayer player;

    // Constructor.
    ShootSoundHandler(ShootSoundPlayer player)
    {
        super();
        this.player = player;
    }

    // Handle message.
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case START:
            {
                if (PlaneActivity.soundOn)
                {
                    // Without this, a second START would replace the reference while the earlier
                    // looping player kept running.
                    if (player.playing)
                        player.stop();

                    player.player = new MediaPlayer();
                    player.player.setOnErrorListener(new PlayerErrorListener(player));

                    try
                    {
                        AssetFileDescriptor afd = player.context.getResources().openRawResourceFd(R.raw.shoot);

                        if (afd != null)
                        {
                            try
                            {
                                player.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            }
                            finally
                            {
                                // Closed in finally once setDataSource has used it, even if that
                                // call throws.
                                afd.close();
                            }
                        }

                        // playing is set before prepare, so if prepare or start throws, the flag
                        // stays true with a null player; stop allows for that by checking for
                        // null.
                        player.playing = true;
                        // Unlike the die and hit sounds, this one loops, so one START keeps it
                        // playing until stop.
                        player.player.setLooping(true);
                        player.player.prepare();
                        player.player.start();
                    }
                    catch (Exception e)
                    {
                        player.player.release();
                        player.player = null;
                    }
                }

                break;
            }
        }
    }
}
