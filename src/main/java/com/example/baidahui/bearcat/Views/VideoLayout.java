/*
 * Shows video from an MPlayer on a surface inflated from video_laout. onMeasure looks up the
 * surface, image, seek bar and text view and builds a player that draws on the surface. Tapping
 * the surface or the image toggles between play and pause. startVideo loads the address given to
 * setUri and plays it. Both onClick and startVideo use the player created in onMeasure, so they
 * must only run after the view has been measured.
 */
package com.example.baidahui.bearcat.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.MPlayer;
import com.example.baidahui.bearcat.Utils.MPlayerException;
import com.example.baidahui.bearcat.Utils.MinimalDisplay;

/**
 * 视频播放view
 */
public class VideoLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * Empty by default, so startVideo does nothing until setUri gives a non-empty string. A null
     * value would throw in startVideo.
     */
    private String uri = "";
    private SurfaceView surfaceView;
    private ImageView imageView;
    private SeekBar seekBar;
    private TextView textView;
    /**
     * Null until the first measure pass; onClick and startVideo call it without checking.
     */
    private MPlayer player;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public VideoLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.video_laout, this);
    }


    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.video_laout, this);
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs on every measure pass, so the player and listeners are created anew each time. A
        // player from an earlier pass is replaced.
        // These ids come from video_laout and exist only after one of the inflating constructors
        // ran.
        surfaceView = (SurfaceView) findViewById(R.id.video_surface);
        player = new MPlayer();
        player.setDisplay(new MinimalDisplay(surfaceView));
        imageView = (ImageView) findViewById(R.id.video_imgview);
        seekBar = (SeekBar) findViewById(R.id.video_seekbar);
        textView = (TextView) findViewById(R.id.video_textview);
        // Both views share this class as their click listener, and onClick tells them apart by id.
        surfaceView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both ids toggle the same way: a playing video pauses, and otherwise play is tried. If
        // play fails, only the stack trace is printed and the player state is left as it was.
        switch (v.getId()) {
            case R.id.video_surface:
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    try {
                        player.play();
                    } catch (MPlayerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.video_imgview:
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    try {
                        player.play();
                    } catch (MPlayerException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public void startVideo() {
        // The source is set before play so the player has something to play. An exception from
        // either call is caught, so a bad address only prints a trace and no video plays.
        if (uri.length() > 0) {
            try {
                player.setSource(uri);
                player.play();
            } catch (MPlayerException e) {
                e.printStackTrace();
            }
        }
    }

}
