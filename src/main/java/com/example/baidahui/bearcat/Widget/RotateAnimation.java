/*
 * A view Animation that turns its target around the vertical axis through (centerX, centerY),
 * using a Camera to build the matrix for each frame. The angle runs 0 to 90 in the first half and
 * -90 to 0 in the second, so the view ends upright. The listener gets each frame's interpolated
 * time before the matrix is built.
 */
package com.example.baidahui.bearcat.Widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕竖直轴（过 centerX, centerY）的 3D 翻转，一次翻 180°。过半时再补 180°，
 * 后半程的内容不会是镜像。每一帧把插值时间交给 InterpolatedTimeListener。
 */
public class RotateAnimation extends Animation {

    /** 调用方没有设时长时，一次翻转用的时间 */
    private static final long DURATION = 1500;

    private final float centerX;
    private final float centerY;
    /** true 顺时针，false 逆时针 */
    private final boolean clockwise;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    public RotateAnimation(float centerX, float centerY, boolean clockwise) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.clockwise = clockwise;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation uses this Camera, so initialize must run first; the Animation
        // framework does that before it draws frames.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null)
            listener.interpolatedTime(interpolatedTime);
        float degrees = 180f * interpolatedTime;
        // Example: at t=0.5 the angle 90 becomes -90, and at t=1 the angle 180 becomes 0.
        if (interpolatedTime >= 0.5f)
            degrees -= 180f;
        if (!clockwise)
            degrees = -degrees;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin and back makes the rotation turn about (centerX,
        // centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
