/*
 * Plays a video source through one MediaPlayer that is created lazily on the first play. setSource
 * releases that player, so the next play builds a new one for the new address. The prepared flag
 * separates preparing from ready: play during preparation does nothing, and after preparation it
 * resumes playback. The holder of the MinimalDisplay given to setDisplay receives the picture.
 */
package com.example.baidahui.bearcat.Utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 视频播放器：MediaPlayer 播放 setSource 给出的地址，画面输出到 setDisplay 给出的 SurfaceView
 */
public class MPlayer {
    private MediaPlayer player;
    private MinimalDisplay display;
    private String source;
    /**
     * Reset for each new player and set by the prepared callback.
     */
    private boolean prepared;

    public void setDisplay(MinimalDisplay display) {
        this.display = display;
    }

    /**
     * 换一个视频地址，之前的播放停止并释放
     */
    public void setSource(String source) {
        this.source = source;
        // Releasing frees the native player; prepared is reset when play builds the next one.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 暂停后再调用从暂停处继续；第一次调用时异步准备，准备好后自动开始
     */
    public void play() throws MPlayerException {
        if (player == null) {
            prepared = false;
            player = new MediaPlayer();
            // The listener is registered before prepareAsync, so playback starts as soon as
            // preparation finishes.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                }
            });
            try {
                player.setDataSource(source);
                // Without a display holder the player is still prepared and started, just with no
                // surface attached.
                if (display != null && display.getHolder() != null) {
                    player.setDisplay(display.getHolder());
                }
                player.prepareAsync();
            } catch (IOException | RuntimeException e) {
                player.release();
                player = null;
                throw new MPlayerException("无法播放 " + source, e);
            }
        } else if (prepared) {
            player.start();
        }
    }

    public void pause() {
        // Skips pausing when there is no player or it is not playing.
        if (isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
