/*
 * Wraps an optional SurfaceView and hands out its SurfaceHolder. A null view yields a null holder,
 * so callers get no drawing surface.
 */
package com.example.baidahui.bearcat.Utils;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * MPlayer 的画面：一个 SurfaceView（为 null 时只播放声音）
 */
public class MinimalDisplay {
    private final SurfaceView surfaceView;

    public MinimalDisplay(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    SurfaceHolder getHolder() {
        return surfaceView == null ? null : surfaceView.getHolder();
    }
}
