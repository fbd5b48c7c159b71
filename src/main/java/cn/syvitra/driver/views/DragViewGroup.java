package cn.syvitra.driver.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.syvitra.driver.listeners.OnDragViewShowOrDismissListener;

/**
 * A panel the user drags up out of the way. Released more than half its height up (at most half
 * the screen height), or flung up, it is dismissed: the listener's onDragViewDismiss hides it.
 * Released earlier, it slides back and onDragViewShow is called. Without a listener it hides
 * itself.
 */
public class DragViewGroup extends RelativeLayout {

    private OnDragViewShowOrDismissListener mListener;

    /**
     * Screen height in pixels, 0 until setScreenHeight is called.
     */
    private int mScreenHeight;

    private int mTouchSlop;
    private int mFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public DragViewGroup(Context context) {
        super(context);
        init(context);
    }

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setScreenHeight(int screenHeight) {
        this.mScreenHeight = screenHeight;
    }

    public void setOnDismissOrShowListener(OnDragViewShowOrDismissListener listener) {
        this.mListener = listener;
    }

    /**
     * Takes the gesture from the children once the finger moves up more than sideways, past the
     * touch slop. Raw coordinates are used since the panel itself moves.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        MotionEvent rawEvent = MotionEvent.obtain(ev);
        rawEvent.setLocation(ev.getRawX(), ev.getRawY());
        mVelocityTracker.addMovement(rawEvent);
        rawEvent.recycle();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mDragging) {
                    float dy = ev.getRawY() - mDownY;
                    setTranslationY(Math.max(-getHeight(), Math.min(0, dy)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityY = ev.getActionMasked() == MotionEvent.ACTION_UP
                            ? mVelocityTracker.getYVelocity() : 0;
                    onRelease(velocityY);
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getRawX() - mDownX;
        float dy = ev.getRawY() - mDownY;
        if (!mDragging && dy < -mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            mDragging = true;
        }
    }

    private void onRelease(float velocityY) {
        float dragged = -getTranslationY();
        int height = mScreenHeight > 0 ? Math.min(getHeight(), mScreenHeight) : getHeight();
        if (dragged > height / 2 || velocityY < -mFlingVelocity) {
            dismiss();
        } else {
            animate().translationY(0).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onDragViewShow(DragViewGroup.this);
                    }
                }
            });
        }
    }

    /**
     * The listener hides the panel, usually with an animation, which then starts from where the
     * finger left it. The offset is cleared once that animation is over, so the panel comes back
     * in place when it is shown again.
     */
    private void dismiss() {
        if (mListener != null) {
            mListener.onDragViewDismiss(this);
        } else {
            setVisibility(GONE);
        }
        Runnable reset = new Runnable() {
            @Override
            public void run() {
                setTranslationY(0);
            }
        };
        Animation animation = getAnimation();
        if (animation != null) {
            postDelayed(reset, animation.getDuration());
        } else {
            reset.run();
        }
    }
}
