package cn.syvitra.driver.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Slide-to-confirm container. The user drags one of its visible children to the right. Released
 * past half of this view's width, the child slides out, goes back to where it was laid out and is
 * handed to OnReleasedListener.onReleased, so the listener can read its tag. Released earlier, it
 * slides back and nothing is reported.
 */
public class SlideRightViewDragHelper extends RelativeLayout {

    private ViewDragHelper mDragHelper;

    private OnReleasedListener mOnReleasedListener;

    /**
     * Where the dragged child started, taken when a child is caught at rest.
     */
    private int mOriginLeft;
    private int mOriginTop;

    /**
     * The child sliding out after a release past half the width. It is reported once it settles.
     */
    private View mReleasedView;

    public SlideRightViewDragHelper(Context context) {
        super(context);
        init();
    }

    public SlideRightViewDragHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideRightViewDragHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // No new drag while a released child is still sliding out.
                return child.getVisibility() == View.VISIBLE && mReleasedView == null;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // A child caught while it slides back keeps the start taken when it was caught
                // at rest.
                if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                    mOriginLeft = capturedChild.getLeft();
                    mOriginTop = capturedChild.getTop();
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Only to the right of the start, and at most up to the right edge.
                return Math.max(mOriginLeft, Math.min(left, getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild.getLeft() - mOriginLeft > getWidth() / 2) {
                    mReleasedView = releasedChild;
                    mDragHelper.settleCapturedViewAt(getWidth(), mOriginTop);
                } else {
                    mDragHelper.settleCapturedViewAt(mOriginLeft, mOriginTop);
                }
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && mReleasedView != null) {
                    View view = mReleasedView;
                    mReleasedView = null;
                    // Put back first, so a child shown again later starts at its place.
                    view.offsetLeftAndRight(mOriginLeft - view.getLeft());
                    if (mOnReleasedListener != null) {
                        mOnReleasedListener.onReleased(view);
                    }
                }
            }
        });
    }

    public void setOnReleasedListener(OnReleasedListener onReleasedListener) {
        this.mOnReleasedListener = onReleasedListener;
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
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Receives the child that was slid past half the width.
     */
    public interface OnReleasedListener {
        void onReleased(View view);
    }
}
