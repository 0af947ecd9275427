package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the SHSwipeRefresh pull layout (not served by any registry). It wraps one
 * scrolling child with a header and a footer line. Pulling down while the child is at its top, or
 * up while a list with rows is at its bottom, reports state 1 (pull), 2 (far enough to release)
 * and, on release past that, 3 (working) with onRefresh or onLoading; finishRefresh and
 * finishLoadmore end the work.
 */
public class SHSwipeRefreshLayout extends LinearLayout {

    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }

    private static final int PULL = 1, RELEASE = 2, WORKING = 3;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mTrigger;
    private View mTarget;
    private SHSOnRefreshListener mListener;
    private boolean mRefreshEnable = true;
    private boolean mLoadmoreEnable = true;
    private boolean mBusy;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDirection;
    private int mState;

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = line(context);
        mFooter = line(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (64 * getResources().getDisplayMetrics().density);
    }

    private static TextView line(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTarget = getChildAt(0);
        mTarget.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshViewText(String text) {
        mHeader.setText(text);
    }

    public void setLoaderViewText(String text) {
        mFooter.setText(text);
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setLoadmoreEnable(boolean enable) {
        mLoadmoreEnable = enable;
    }

    public void finishRefresh() {
        finish(mHeader);
    }

    public void finishLoadmore() {
        finish(mFooter);
    }

    private void finish(TextView line) {
        mBusy = false;
        line.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsPull(ev);
    }

    /** Watches a gesture until it becomes a pull, when the child can scroll no further. */
    private boolean startsPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mBusy || mDirection != 0 || Math.abs(dy) < mTouchSlop) {
                    break;
                }
                if (dy > 0 && mRefreshEnable && !mTarget.canScrollVertically(-1)) {
                    mDirection = 1;
                } else if (dy < 0 && mLoadmoreEnable && hasRows() && !mTarget.canScrollVertically(1)) {
                    mDirection = -1;
                }
                break;
        }
        return mDirection != 0;
    }

    private boolean hasRows() {
        Adapter adapter = mTarget instanceof AdapterView ? ((AdapterView<?>) mTarget).getAdapter() : null;
        return adapter != null && adapter.getCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the gesture, e.g. while the list is empty. Until it becomes a
        // pull, the list's empty view, which lies below, gets it too, so a tap there works.
        boolean pulling = mDirection != 0;
        boolean pull = startsPull(ev);
        if (!pulling) {
            toEmptyView(ev, pull ? MotionEvent.ACTION_CANCEL : ev.getAction());
        }
        if (!pull) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        TextView line = mDirection > 0 ? mHeader : mFooter;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float percent = (ev.getY() - mDownY) * mDirection / mTrigger;
                report(percent, percent >= 1 ? RELEASE : PULL);
                line.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mBusy = true;
                    report(1, WORKING);
                    if (mDirection > 0) {
                        mListener.onRefresh();
                    } else {
                        mListener.onLoading();
                    }
                } else {
                    line.setVisibility(GONE);
                }
                mDirection = 0;
                mState = 0;
                break;
        }
        return true;
    }

    /** Hands the event, as action, on to the list's empty view while that shows. */
    private void toEmptyView(MotionEvent ev, int action) {
        View empty = mTarget instanceof AdapterView ? ((AdapterView<?>) mTarget).getEmptyView() : null;
        if (empty != null && empty.getVisibility() == VISIBLE) {
            MotionEvent event = MotionEvent.obtain(ev);
            event.setAction(action);
            event.offsetLocation(getLeft() - empty.getLeft(), getTop() - empty.getTop());
            empty.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private void report(float percent, int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        if (mDirection > 0) {
            mListener.onRefreshPulStateChange(percent, state);
        } else {
            mListener.onLoadmorePullStateChange(percent, state);
        }
    }
}
