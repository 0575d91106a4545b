// Stand-in for SwipeRevealLayout's SwipeRevealLayout (com.chauthai.swipereveallayout): only what xdoctor uses.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Two children: the first is the menu, laid out at the right edge, the second is the main view laid over it.
 * Dragging the main view to the left reveals the menu; released past half of the menu (or flung left) it stays open.
 */
public class SwipeRevealLayout extends ViewGroup {

    /**
     * Gives a single callback with the new open state, and it is package-private here. The
     * library's public SwipeListener has onOpened, onClosed and onSlide instead.
     */
    interface SwipeListener {
        void onOpenedChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final ViewDragHelper mDragHelper;
    private final float mFlingVelocity;
    /** Horizontal offset of the main view: 0 closed, -menu width open. */
    private int mOffset;
    private boolean mOpened;
    private SwipeListener mSwipeListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // The attributes are handed only to ViewGroup, so the library's own attributes such as
        // dragEdge, mode and flingVelocity are never read. The menu therefore always sits at the
        // right edge and the fling threshold is fixed at 300 dp per second.
        mFlingVelocity = 300 * getResources().getDisplayMetrics().density;
    }

    private View menuView() {
        return getChildAt(0);
    }

    private View mainView() {
        return getChildAt(1);
    }

    private int menuWidth() {
        View menu = menuView();
        if (menu == null) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
        return menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int mainBaseLeft() {
        return getPaddingLeft() + ((MarginLayoutParams) mainView().getLayoutParams()).leftMargin;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    /**
     * This is package-private here, whereas setSwipeListener is public in the library.
     */
    void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    /** Sets the state without animation and without telling the listener (a row being bound). */
    void setOpenedSilently(boolean opened) {
        mDragHelper.abort();
        mOpened = opened;
        mOffset = opened ? -menuWidth() : 0;
        requestLayout();
    }

    private void moveTo(boolean open, boolean animation) {
        View main = mainView();
        if (main == null) {
            return;
        }
        if (animation && isLaidOut()) {
            if (mDragHelper.smoothSlideViewTo(main, mainBaseLeft() + (open ? -menuWidth() : 0), main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                settled();
            }
        } else {
            mDragHelper.abort();
            mOffset = open ? -menuWidth() : 0;
            requestLayout();
            setOpened(open);
        }
    }

    private void settled() {
        setOpened(mOffset != 0);
    }

    private void setOpened(boolean opened) {
        if (mOpened != opened) {
            mOpened = opened;
            if (mSwipeListener != null) {
                mSwipeListener.onOpenedChanged(this, opened);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View main = mainView();
        View menu = menuView();
        int width = 0;
        int height = 0;
        if (main != null) {
            measureChildWithMargins(main, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) main.getLayoutParams();
            width = main.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = main.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (menu != null) {
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            if (main != null && lp.height == LayoutParams.MATCH_PARENT) {
                int menuHeight = Math.max(0, height - lp.topMargin - lp.bottomMargin);
                menu.measure(getChildMeasureSpec(widthMeasureSpec,
                                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                        MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(menu, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            width = Math.max(width, menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, menu.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View menu = menuView();
        View main = mainView();
        if (menu != null) {
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int right = getWidth() - getPaddingRight() - lp.rightMargin;
            int top = getPaddingTop() + lp.topMargin;
            menu.layout(right - menu.getMeasuredWidth(), top, right, top + menu.getMeasuredHeight());
        }
        if (main != null) {
            if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                mOffset = mOpened ? -menuWidth() : 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) main.getLayoutParams();
            int left = mainBaseLeft() + mOffset;
            int top = getPaddingTop() + lp.topMargin;
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mainView() && menuWidth() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int base = mainBaseLeft();
            return Math.max(base - menuWidth(), Math.min(base, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mOffset = left - mainBaseLeft();
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open = xvel < -mFlingVelocity || (xvel <= mFlingVelocity && mOffset < -menuWidth() / 2);
            mDragHelper.settleCapturedViewAt(mainBaseLeft() + (open ? -menuWidth() : 0), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            } else if (state == ViewDragHelper.STATE_IDLE) {
                settled();
            }
        }
    }
}
