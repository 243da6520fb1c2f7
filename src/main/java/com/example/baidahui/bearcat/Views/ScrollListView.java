/*
 * onScroll records where the visible window sits. When scrolling goes idle, onScrollStateChanged
 * uses that record to start a load at the bottom or a refresh at the top. A started request
 * attaches the indicator as a footer or header and calls the callback. The caller then calls
 * loadComplete, which posts a message whose what value decides which side the indicator is removed
 * from.
 */
package com.example.baidahui.bearcat.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.baidahui.bearcat.R;

/**
 * ListView that loads more when scrolling stops at the bottom. When setRefreshEnabled(true) was
 * called, it also refreshes when scrolling stops at the top. One indicator view serves as footer or
 * header, and isLoading keeps a second request from starting.
 */
public class ScrollListView extends ListView implements AbsListView.OnScrollListener {
    private int last_index;
    private int total_index;
    private Context context;
    /**
     * Set when a request starts and cleared only by the handler, so repeated idle events at an
     * edge do nothing while a request is running.
     */
    private boolean isLoading = false;
    private boolean refreshEnabled = false;
    /**
     * One view serves as both footer and header. Because isLoading blocks a second request, it is
     * attached to only one side at a time.
     */
    private View loadmoreView;
    private int firstVisibleItem;
    private actingLoadOrRefresh loadorrefresh;

    public ScrollListView(Context context) {
        super(context);
        this.context = context;
        setOnScrollListener(this);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnScrollListener(this);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnScrollListener(this);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * 设置加载/刷新回调
     */
    public void setLoadorrefresh(actingLoadOrRefresh loadorrefresh) {
        this.loadorrefresh = loadorrefresh;
    }

    public void setLoadmoreView(View loadmoreView) {
        this.loadmoreView = loadmoreView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //滚动到底部
        if (last_index == total_index && scrollState == SCROLL_STATE_IDLE) {
            // The bottom is checked first. When every row fits on screen and both edges are
            // showing, a load starts rather than a refresh.
            onLoad();
        } else if (firstVisibleItem == 0 && scrollState == SCROLL_STATE_IDLE && refreshEnabled) {
            // Refresh needs refreshEnabled; when it is off, stopping at the top does nothing.
            onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With firstVisibleItem 10, 5 rows visible and 15 in total, last_index becomes 15 and
        // equals total_index, which counts as reaching the bottom. An attached header or footer is
        // included in these counts.
        last_index = firstVisibleItem + visibleItemCount;
        total_index = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        // Inflated lazily with no parent and kept hidden until it is attached.
        if (loadmoreView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            loadmoreView = mInflater.inflate(R.layout.load_more, null);
            loadmoreView.setVisibility(View.INVISIBLE);
        }
        if (!isLoading && loadorrefresh != null) {
            // The header is not selectable, so taps on the indicator are not handled as item
            // clicks.
            addHeaderView(loadmoreView, null, false);
            isLoading = true;
            loadmoreView.setVisibility(View.VISIBLE);//显示加载动画
            loadorrefresh.Refresh();
        }

    }

    /**
     * 上拉加载
     */
    public void onLoad() {
        if (loadmoreView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            loadmoreView = mInflater.inflate(R.layout.load_more, null);
            loadmoreView.setVisibility(View.INVISIBLE);
        }
        if (!isLoading && loadorrefresh != null) {
            addFooterView(loadmoreView, null, false);
            isLoading = true;
            loadmoreView.setVisibility(View.VISIBLE);//显示加载动画
            loadorrefresh.actingLoad();
        }
    }

    //加载完成
    public void loadComplete(boolean isLoad) {
        // Pass true after a load (footer) and false after a refresh (header). Going through the
        // handler lets a background thread finish the request.
        Message message = new Message();
        if (isLoad) message.what = 0;
        else message.what = 1;
        handler.sendMessage(message);
    }

    public interface actingLoadOrRefresh {
        void actingLoad();

        void Refresh();
    }

    /**
     * Runs on the looper of the thread that created the list. It hides the indicator, clears
     * isLoading so the next edge event can start a request, and detaches the indicator from the
     * side named by what.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadmoreView != null) {
                loadmoreView.setVisibility(View.GONE);
                isLoading = false;
                if (msg.what == 0)
                    removeFooterView(loadmoreView);
                else
                    removeHeaderView(loadmoreView);
            }
        }
    };
}
