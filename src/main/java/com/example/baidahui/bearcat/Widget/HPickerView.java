/*
 * Draws a horizontal carousel of three drawable resources from mDataList: the selected image large
 * in the middle and its neighbours smaller at the sides. Dragging shifts everything by mMoveLen,
 * and once the shift passes CRSpacing the list itself is rotated, so mCurrentSelected stays fixed
 * while the contents move past it. On release a Timer ticks into updateHandler, which eases the
 * shift back to 0 and then reports the centred value through onSelectListener. Taps on the outer
 * quarters rotate one step and a tap in the middle calls onNext; sizes come from onMeasure, and
 * nothing is drawn before it runs.
 */
package com.example.baidahui.bearcat.Widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HPickerView extends View {

	public static final float MARGIN_ALPHA = 3.5F;
	public static final String TAG = "PickerView";
	/**
	 * 松手后回弹停止的阈值
	 */
	public static final float SPEED = 3;

	/**
	 * Drawable resource ids; rotation changes this list in place, and it is the same object passed
	 * to setData.
	 */
	private List<Integer> mDataList;
	private int mMaxImgH ;// 最大图片高
	private int mMinImgH;// 最小图片高
	private int mMaxImgW;// 最大图片宽
	private int mMinImgW;// 最小图片宽
	private int CImgH ;// 中间图片高
	private int LImgH;// 左图片高
	private int RImgH;// 右图片
	private int CImgW ;// 中间图片宽
	private int LImgW;// 左图片宽
	private int RImgW;// 右图片宽
	private int Spacing;//左右图片与中间图片间隔

	/**
	 * Width taken off the centre image's right edge and added twice to the left image's right edge
	 * while dragging.
	 */
	private int CIA=0;//中间图片翻动时收缩的宽度
	private int wPianyi=0;

	private float baseline;//没用到
	/** 按下的X */
	private float mLastDownX;
	/** 当前选中的位置 */
	private int mCurrentSelected;
	private Paint mPaint;



	/**
	 * Alpha runs from 100 with the images far off centre up to 250 when centred.
	 */
	private float mMaxTextAlpha = 250;
	private float mMinTextAlpha = 100;
	private int mColorText = 0x333333;

	private int mViewHeight; //高
	private int mViewWidth;//宽
	/**
	 * Drag distance that rotates the list one step: 45% of the width, e.g. 180 for a 400px-wide
	 * view.
	 */
	private int CRSpacing;


	private boolean move=false;//是否在滑动

	private Timer timer;

	private MyTimerTask mTask;

	/** 记录下x方向的移动距离 */
	private int mMoveLen = 0;
	private boolean isInit = false;
	private onSelectListener mSelectListener;

	/**
	 * Receives a tick every 10 ms from MyTimerTask. Each tick moves mMoveLen SPEED closer to 0 and
	 * redraws, until |mMoveLen| < SPEED; then it stops the task and reports the selection.
	 */
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (Math.abs(mMoveLen) < SPEED) {
				mMoveLen = 0;
				if (mTask != null) {
					mTask.cancel();
					mTask = null;
					// Reports only when a settle task was running, so each settle gives one
					// onSelect.
					performSelect();
				}
			} else {
				// Steps toward 0 keeping the sign: 10 → 7 → 4 → 1, then the next tick stops; -10 →
				// -7 likewise.
				mMoveLen = mMoveLen - (int) (SPEED * mMoveLen / Math.abs(mMoveLen));
				invalidate();
			}
		}

	};

	public interface onSelectListener {

		void onSelect(int value);
		void onNext();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	private void performSelect() {
		if (mSelectListener != null)
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
	}

	public void setData(List<Integer> datas) {
		mDataList = datas;
		// Starts on the middle entry, e.g. index 2 of 5.
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	/**
	 * select option
	 */
	public void setSelected(int selected) {
		// Does not redraw; the new index shows on the next draw.
		mCurrentSelected = selected;
	}

	/**
	 * 把第一条数据移到末尾
	 */
	private void moveHeadToTail() {
		int head = mDataList.get(0);
		mDataList.remove(0);
		mDataList.add(head);
	}

	private void moveTailToHead() {
		int tail = mDataList.get(mDataList.size() - 1);
		mDataList.remove(mDataList.size() - 1);
		mDataList.add(0, tail);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewHeight = getMeasuredHeight() ;
		mViewWidth = getMeasuredWidth() ;


		// For a 200×400 view: image heights 160 and 120, widths 160 and 120, side spacing 40.
		mMaxImgH=mViewHeight*4/5;
		mMinImgH=mMaxImgH/4*3;
		mMaxImgW=mViewWidth*4/10;
		mMinImgW=mViewWidth*3/10;

		CImgH=mViewHeight*4/5;
		LImgH=CImgH/4*3;
		RImgH=CImgH/4*3;

		CImgW=mViewWidth*4/10;
		LImgW=mViewWidth*3/10;
		RImgW=mViewWidth*3/10;


		Spacing=mViewWidth/10;
		CRSpacing= mViewWidth * 45 / 100 ;

		isInit = true;
		invalidate();
	}

	private void init() {
		timer = new Timer();
		mDataList = new ArrayList<>();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(mColorText);
	}

	public HPickerView(Context context){
		super(context);
		init();
	}

	public HPickerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInit)
			drawData(canvas);
	}

	private void drawData(Canvas canvas) {
		//mMoveLen为x方向移动距离

		float scale = parabola(mViewWidth / 2.0f, mMoveLen);
		   // With half-width 200 and mMoveLen 100 the scale is 0.75, so alpha is 150 × 0.75 + 100
		   // = 212.
		   mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));

		// 中间图片随左右手势移动
		float x = (float) (mViewWidth / 2.0 );
		float y = (float) (mViewHeight / 2.0);
		// The centre rectangle moves with mMoveLen, and its right edge is pulled in by CIA.
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
				mDataList.get(mCurrentSelected)),null,new Rect((int) x-CImgW/2 + mMoveLen,(int) y-CImgH/2,(int) x+CImgW/2 + mMoveLen-CIA,(int) y+CImgH/2), mPaint);
		// draw left and right images
		drawOtherText(canvas, mCurrentSelected - 1, 1);
		drawOtherText(canvas, mCurrentSelected + 1, -1);

	}

	/**
	 * @param canvas
	 * @param position
	 * @param type
	 *            1画在左侧，-1画在右侧
	 */
	private void drawOtherText(Canvas canvas, int position, int type) {
		// Distance from the centre to a side image's outer edge, e.g. 80 + 120 + 40 = 240; the
		// left image then spans x-240 to x-120, plus 2×CIA on its right.
		int d = mMaxImgW / 2 + mMinImgW + Spacing;
		int y = mViewHeight / 2;
		int x = mViewWidth / 2 + mMoveLen;
		if (type == 1) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					mDataList.get(position)),null, new Rect(x-d,y-mMinImgH/2,x-d+mMinImgW+CIA*2,y+mMinImgH/2), mPaint);
		}
		else {
		 canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
				 mDataList.get(position)),null, new Rect(x+d-mMinImgW,y-mMinImgH/2,x+d-CIA,y+mMinImgH/2), mPaint);
		}

	}

	/**
	 * 计算 1-(x/zero)^2，小于0时取0
	 * @param zero
	 *            零点坐标
	 * @param x
	 *            与中心的距离
	 * @return 纵坐标
	 */
	private float parabola(float zero, float x) {
		// With zero 200 and x 100 this gives 0.75; beyond zero it clamps to 0.
		float f = (float) (1 - Math.pow(x / zero, 2));
		return f < 0 ? 0 : f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				doDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				move=true;//滑动过则抬起时不当作点击处理
				doMove(event);
				break;
			case MotionEvent.ACTION_UP:
				// Counts as a tap only if no MOVE came since the press; after a drag the flag is
				// just reset.
				if(!move) {

						if(event.getX()<mViewWidth/4){
							moveTailToHead();
							// Brings the left neighbour to the centre and starts it shifted toward
							// the tap, e.g. width 400 and a tap at 50 give an offset of -150,
							// which then eases back to 0.
							mMoveLen = (int) (mMoveLen - (mViewWidth/2-event.getX()));
							mLastDownX=event.getX();
							invalidate();
						} else if(event.getX()>mViewWidth/4*3) {
							moveHeadToTail();
							mMoveLen = (int) (mMoveLen +(event.getX()-mViewWidth/2));
							mLastDownX=event.getX();
							invalidate();
						}else {
							if (mSelectListener != null)
								mSelectListener.onNext();

						}

				}else
					move=false;

				// Runs for taps and drags alike, starting the ease-back whenever an offset
				// remains.
				doUp(event);
				break;
		}
		// Consumes every event so this view receives the whole gesture.
		return true;
	}

	private void doDown(MotionEvent event) {
		// A new press stops any ease-back in progress and leaves the offset where it was.
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		mLastDownX = event.getX();
	}

	private void movelen(int len){


		}

	private void doMove(MotionEvent event) {


		mMoveLen = (int) (mMoveLen + (event.getX() - mLastDownX));
		mLastDownX = event.getX();

		// Past one step, the offset wraps and the list rotates, e.g. 190 with CRSpacing 180
		// becomes 10, and the left neighbour moves into the selected slot.
		if (mMoveLen > CRSpacing)
		{
			mMoveLen-=CRSpacing;
			mLastDownX = event.getX();
			moveTailToHead();
		}
		else if (mMoveLen < -CRSpacing)
		{
			mMoveLen+=CRSpacing;
			mLastDownX = event.getX();
			moveHeadToTail();

		}
		System.out.println("second:"+mMoveLen);
		// CIA and a redraw happen only when the offset is a multiple of 10; e.g. CImgW 160 and
		// offset 90 with CRSpacing 180 give CIA 80.
		if(mMoveLen%10==0)
		{
			if(mMoveLen>0)
				CIA = CImgW * mMoveLen / CRSpacing;
			else  CIA=CImgW* -1 *mMoveLen / CRSpacing;

			invalidate();
		}



	}

	private void doUp(MotionEvent event) {
		// cancel the timer and reuse the Handler
		if (Math.abs(mMoveLen) < 0.0001) {
			mMoveLen = 0;
			return;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		mTask = new MyTimerTask(updateHandler);
		// Ticks start at once and repeat every 10 ms on the Timer's thread; updateHandler applies
		// them on the looper of the thread that created the view.
		timer.schedule(mTask, 0, 10);
	}

	class MyTimerTask extends TimerTask {
		Handler handler;

		public MyTimerTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Only posts a message; all state changes happen in handleMessage.
			handler.sendMessage(handler.obtainMessage());
		}
	}

}
