/*
 * Plays the die sound and vibrates each time DieSoundPlayer posts a START message. The handler
 * runs on the looper of the thread that created it. With sound on, it first stops and releases any
 * player still marked playing. It then builds a new MediaPlayer from the raw resource, prepares it
 * synchronously and starts it once. On any exception the player is released and the reference
 * dropped. Vibration depends only on AntActivity's vibrate flag, not on sound.
 */
package com.app.game;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import moshi.lrzy.cdki.R;

final class DieSoundHandler extends Handler
{
    /**
     * This is the only message code handled; any other code is ignored.
     */
    static final int START = 1001;

    final DieSoundPlayer player;

    // Constructor.
    DieSoundHandler(DieSoundPlayer player)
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
                if (AntActivity.soundOn)
                {
                    // Releasing the previous player first makes a quick second die sound restart
                    // instead of overlapping.
                    if (player.playing)
                    {
                        player.playing = false;

                        if (player.player != null)
                        {
                            player.player.stop();
                            player.player.release();
                            player.player = null;
                        }
                    }

                    player.player = new MediaPlayer();
                    player.player.setOnErrorListener(new DieSoundErrorListener(player));

                    try
                    {
                        // The descriptor is closed in finally once setDataSource has used it, even
                        // if that call throws.
                        AssetFileDescriptor afd = player.context.getResources().openRawResourceFd(R.raw.die);

                        if (afd != null)
                        {
                            try
                            {
                                player.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            }
                            finally
                            {
                                afd.close();
                            }
                        }

                        // If prepare or start throws, the player is released and dropped but
                        // playing stays true; the null check above covers that case.
                        player.playing = true;
                        // Looping is off, so each message plays the clip once.
                        player.player.setLooping(false);
                        player.player.prepare();
                        player.player.start();
                    }
                    catch (Exception e)
                    {
                        player.player.release();
                        player.player = null;
                    }
                }

                // Vibrates for 20 milliseconds.
                if (AntActivity.vibrateOn)
                    player.vibrator.vibrate(20);

                break;
            }
        }
    }
}
