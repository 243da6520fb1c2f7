/*
 * Plays a promotional video inside a SurfaceView. onActivityCreated registers MyCallBack on the
 * surface holder and fixes the buffer size at 320 by 220. Each surfaceCreated builds a new
 * MediaPlayer that draws to that holder and streams from a fixed URL. surfaceDestroyed clears the
 * ready flag and releases the player, so a recreated surface always gets a fresh player.
 */
package com.example.baidahui.bearcat.Fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.example.baidahui.bearcat.R;

public class MemberFragment02 extends Fragment {
    private View view;
    private SurfaceView surfaceView;
    private SurfaceHolder sholder;
    /**
     * player stays null until surfaceCreated runs. A vodstart tap starts it only once it is prepared.
     */
    private MediaPlayer player;
    /**
     * Set only from onPrepared and cleared when the surface goes away. It gates the vodstart tap.
     */
    private boolean prepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_member02,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        surfaceView= (SurfaceView) view.findViewById(R.id.surface);
        sholder=surfaceView.getHolder();
        sholder.addCallback(new MyCallBack());
        // The video is drawn into a 320 by 220 buffer, which the system scales to the view's size.
        sholder.setFixedSize(320,220);
        sholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        view.findViewById(R.id.vodstart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepared) player.start();
            }
        });
    }
    private class MyCallBack implements SurfaceHolder.Callback{

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A new player for each surface, because surfaceDestroyed releases the previous one.
            player=new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDisplay(sholder);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                }
            });
            try {

                String path="http://lom.zqgame.com/v1/video/LOM_Promo~2.flv";
                player.setDataSource(getActivity(), Uri.parse(path));
                // prepareAsync() returns at once; the listener marks the player ready. Any failure
                // is only printed, leaving the player unprepared.
                player.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the flag before release means a later vodstart tap will not call start on
            // the released player.
            prepared = false;
            player.release();
        }
    }
}
