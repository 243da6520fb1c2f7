/*
 * A ListView with a pull-to-refresh header. The header is a TextView of zero height, added as a
 * header that cannot be selected. onTouchEvent makes it taller while the list shows its first item
 * and the finger moves down, and the height decides between the PULL and RELEASE states. startY
 * and pulling keep track of one gesture across its events. state stays REFRESHING after a release
 * until onRefreshComplete is called, and moves are ignored meanwhile.
 */
package com.example.baidahui.bearcat.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baidahui.bearcat.R;

/**
 * 下拉刷新的 ListView：在列表顶部往下拉，头部露出“下拉刷新”，拉够一个头部高度变成“松开刷新”，
 * 松手后显示“正在刷新...”并回调 OnRefreshListener.onRefresh()，直到调用 onRefreshComplete()。
 */
public class MylistView extends ListView {

    private static final int DONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;

    private final TextView header;
    private final int headerHeight;
    private int state = DONE;
    /** 开始下拉时的 y，-1 表示不在下拉 */
    private float startY = -1;
    /** 这一次触摸是在下拉头部 */
    private boolean pulling;
    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public MylistView(Context context) {
        this(context, null);
    }

    public MylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50dp in pixels; a header this tall switches the state from PULL to RELEASE.
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(getResources().getColor(R.color.light_gray));
        header.setText("下拉刷新");
        // Height 0 keeps the header hidden until a pull starts.
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** 刷新结束，收起头部 */
    public void onRefreshComplete() {
        state = DONE;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /**
     * The params are set again so that the new height causes a relayout.
     */
    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                // A pull can start only if the first item is visible on DOWN; otherwise -1, and a
                // later move may start it once the list scrolls back to the top.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING)
                    break;
                if (startY < 0 && getFirstVisiblePosition() == 0)
                    startY = ev.getY();
                if (startY < 0)
                    break;
                // 头部高度是手指下拉距离的一半
                int height = (int) Math.max(0, (ev.getY() - startY) / 2);
                if (height > 0 && !pulling) {
                    // 从这里起这一次触摸归下拉：取消列表自己的点击和滚动
                    pulling = true;
                    // The cancel is sent to the list once per gesture, the first time the header
                    // gets taller than zero.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (!pulling)
                    break;
                // Example: with density 2, headerHeight is 100, so the finger must move 200px down
                // before RELEASE. Moving back up lowers the height and returns to PULL, and the
                // gesture still belongs to the pull at height 0.
                state = height >= headerHeight ? RELEASE : PULL;
                header.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (!pulling)
                    break;
                pulling = false;
                // A CANCEL never starts a refresh, even in the RELEASE state.
                if (state == RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    state = REFRESHING;
                    header.setText("正在刷新...");
                    setHeaderHeight(headerHeight);
                    if (refreshListener != null)
                        refreshListener.onRefresh();
                } else {
                    // Releasing short of RELEASE, or a cancel, collapses the header and resets the
                    // text.
                    onRefreshComplete();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
