package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	 private GestureDetector mGestureDetector;  
	 View.OnTouchListener mGestureListener;
	 private boolean canScroll = true;  
	 public MyScrollView(Context context, AttributeSet attrs) {  
		super(context, attrs);  
		//手势检测使用户竖直滑动（上下滑动）大于水平滑动时，  
		//ScrollView才滚动  
		mGestureDetector = new GestureDetector(new YScrollDetector());
		mGestureDetector.setIsLongpressEnabled(false);
	}
	@Override 
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {  
			// A lift resets the latch, so each new gesture is judged again.
			canScroll = true;  
		}
		// This intercepts only when ScrollView would and the detector's onScroll returns true. The
		// detector sees every event, so its start point comes from the current down event.
		boolean intercept = super.onInterceptTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev) && intercept;
	}
	//继承GestureDetector.SimpleOnGestureListener类  
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override 
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (canScroll) {  
				// Vertical movement must be at least 1.5 times horizontal, e.g. dy 30 and dx 20.
				// Once false, it stays false until ACTION_UP.
				if (Math.abs(distanceY) >= Math.abs(3 * distanceX / 2)) {
					canScroll = true;  
				} else {  
					canScroll = false;  
				} 
			} 
			return canScroll; 
		} 
	}
}
