/*
 * Draws a background image with an arc on top that starts at 160 degrees and grows clockwise.
 * setViewR starts a worker thread that raises sweepAngle one step at a time. After each step it
 * posts a message to a handler, whose invalidate leads to onDraw. sweepAngle is shared by the
 * worker and onDraw and is only ever increased, so a later call carries on from where the arc
 * already stands.
 */
package com.example.baidahui.bearcat.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.ContextUtil;

/**
 * 圆弧进度条
 */
public class CamberProgressBar extends View {
	/**
	 * Arc length in degrees, from 0 up to at most 220. The worker thread writes it and onDraw
	 * reads it.
	 */
	private int sweepAngle = 0;

	public CamberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CamberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CamberProgressBar(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The handler is bound to the looper of the thread that built the view, so invalidate runs
	 * there even though the messages come from the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			invalidate();
		}
	};

	/**
	 * Grows the arc one degree per step up to min(target, 220). The step delay starts at 10 ms and
	 * gains 1 ms every 10 degrees, so the sweep slows to about 32 ms per degree near 220.
	 */
	public void setViewR(final int target) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				int delay = 10;
				// A target above 220 is capped at 220. A target at or below the current angle
				// starts no steps, and the thread ends at once.
				while (sweepAngle < target && sweepAngle < 220) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// The delay and step updates sit in finally, so an interrupted sleep still
						// advances the arc instead of ending the loop.
						if (sweepAngle % 10 == 0)
							delay++;
						sweepAngle++;
						handler.sendMessage(new Message());
					}
				}
			}
		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#55009900"));
		paint.setStrokeWidth(ContextUtil.GetdipTopx(6));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawColor(Color.parseColor("#00000000"));
		// The arc's box and the 209 by 141 dp image area are both given in dp and converted to
		// pixels, so the arc stays lined up with the image on every screen density.
		RectF rect = new RectF(ContextUtil.GetdipTopx(11), ContextUtil.GetdipTopx(11), ContextUtil.GetdipTopx(198), ContextUtil.GetdipTopx(196));

		// The bitmap is decoded from resources on each draw, which means once per animation step.
		Bitmap d = BitmapFactory.decodeResource(getResources(), R.mipmap.loan_img0);
		canvas.drawBitmap(d, null, new RectF(0, 0, ContextUtil.GetdipTopx(209), ContextUtil.GetdipTopx(141)), null);

		// Angles are clockwise from three o'clock. The arc starts at 160, just below the left
		// side, and a full 220-degree sweep ends at 380 = 20, just below the right side, passing
		// over the top.
		canvas.drawArc(rect, 160, sweepAngle, false, paint);
	}

}
