// Replacement for ActionBar-PullToRefresh's PullToRefreshLayout, written from scratch.
// A FrameLayout around a scrollable child (a ListView). A thin indeterminate horizontal
// ProgressBar at the top is visible only while the PullToRefreshAttacher is refreshing.
// A downward drag that starts while the child cannot scroll up, released after moving at least
// max(4 * touch slop, height / 6) pixels, sets the attacher refreshing and calls the listener.
// No pull animation, no action-bar header.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToRefreshLayout extends FrameLayout {
    private final ProgressBar header;
    private final int touchSlop;
    private PullToRefreshAttacher attacher;
    private PullToRefreshAttacher.OnRefreshListener listener;

    private float downX;
    private float downY;
    private boolean tracking;  // the gesture began with the child at its top
    private boolean pulling;   // the gesture has become a downward pull

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        header.setIndeterminate(true);
        header.setVisibility(View.GONE);
        addView(header, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** Sets up the layout with its attacher and refresh listener. */
    public void setPullToRefreshAttacher(PullToRefreshAttacher attacher,
            PullToRefreshAttacher.OnRefreshListener listener) {
        if (this.attacher != null && this.attacher != attacher) {
            this.attacher.removeLayout(this);
        }
        this.attacher = attacher;
        this.listener = listener;
        if (attacher != null) {
            attacher.addLayout(this);
        }
        bringChildToFront(header);
        updateHeader();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML were added after the header; keep the header drawn on top.
        bringChildToFront(header);
    }

    /** Shows the header while the attacher is refreshing, hides it otherwise. */
    void updateHeader() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateHeader();
                }
            });
            return;
        }
        boolean show = attacher != null && attacher.isRefreshing();
        header.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private View contentChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    private boolean childCanScrollUp() {
        View child = contentChild();
        return child != null && child.canScrollVertically(-1);
    }

    private int refreshThreshold() {
        return Math.max(touchSlop * 4, getHeight() / 6);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (attacher == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkForPull(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (attacher == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch (e.g. an empty list): follow the gesture ourselves.
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkForPull(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && ev.getY() - downY >= refreshThreshold() && !attacher.isRefreshing()) {
                    attacher.setRefreshing(true);
                    if (listener != null) {
                        listener.onRefreshStarted(this);
                    }
                }
                tracking = false;
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                pulling = false;
                return true;
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        pulling = false;
        tracking = !childCanScrollUp();
    }

    private void checkForPull(MotionEvent ev) {
        if (!tracking || pulling) {
            return;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (dy < 0 || childCanScrollUp()) {
            // Moving up, or the list scrolled: this gesture is a normal scroll.
            if (dy < -touchSlop || childCanScrollUp()) {
                tracking = false;
            }
            return;
        }
        if (dy > touchSlop && dy > Math.abs(dx)) {
            pulling = true;
        }
    }
}
