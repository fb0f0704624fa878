/*
 * A LinearLayout that passes every touch event to a GestureDetector before its children get it.
 * Scroll distances go to doScroll, and an up event after a scroll calls doLoosen. Once scrolling
 * has begun, onInterceptTouchEvent takes the rest of the gesture from the children. isScrolling
 * holds this state for one gesture: onDown resets it and onScroll sets it.
 */
package org.talrolor.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/*
 * 能捕捉左右滑动的LinearLayout：手指移动时回调doScroll，滑动后抬起时回调doLoosen。
 * 点击仍然交给子控件处理。
 */
public class MyLinearLayout extends LinearLayout {

	public interface OnScrollListener {
		/* distanceX与GestureDetector的onScroll相同：上一次x减去当前x */
		void doScroll(float distanceX);

		void doLoosen();
	}

	private OnScrollListener mOnScrollListener;
	private GestureDetector mGestureDetector;
	private boolean isScrolling = false;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				isScrolling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				isScrolling = true;
				if (mOnScrollListener != null) {
					// Positive when the finger moves left, negative when it moves right.
					mOnScrollListener.doScroll(distanceX);
				}
				return true;
			}
		});
		// 禁用长按，否则长按后无法滑动
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnScrollListener(MyLinearLayout.OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector runs before super, so isScrolling already reflects this event when super
		// asks onInterceptTouchEvent.
		mGestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && isScrolling && mOnScrollListener != null) {
			// Called before the children see the up event.
			mOnScrollListener.doLoosen();
		}
		super.dispatchTouchEvent(ev);
		// 总是接收整个手势，即使没有子控件处理按下事件
		return true;
	}

	/* 开始滑动后拦截，子控件收到ACTION_CANCEL，不会当作点击 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isScrolling;
	}
}
