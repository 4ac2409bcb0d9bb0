/*
 * Infers keyboard state from its own layout height. The first layout records the bottom edge as
 * the full height and reports INIT, and later layouts keep the largest bottom seen. A bottom below
 * that height reports SHOW, and a return to it reports HIDE. A listener, if one is set, receives
 * each of these states from onLayout.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KeyboardListenerView extends FrameLayout {
	public static final int KEYBOARD_STATE_SHOW = 0x0001;
	public static final int KEYBOARD_STATE_HIDE = 0x0002;
	public static final int KEYBOARD_STATE_INIT = 0x0003;
	private boolean mHasInit = false;
	private boolean mHasKeyboard = false;
	private int mHeight;
	private KeyboardStateChangedListener mKeyboardStateChangedListener;

	public KeyboardListenerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenerView(Context context) {
		super(context);
	}

    /**
     * Passing false makes the next layout record its bottom as a new baseline and report INIT
     * again.
     */
    public void setHasInit(boolean hasInit) {
        this.mHasInit = hasInit;
    }

	public void setKeyboardStateChangedListener(KeyboardStateChangedListener keyboardStateChangedListener) {
		mKeyboardStateChangedListener = keyboardStateChangedListener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        if (!mHasInit) {
            mHasInit = true;
            mHeight = bottom;
            if (mKeyboardStateChangedListener != null) {
                mKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
            }
        }else {
            mHeight = mHeight < bottom ? bottom : mHeight;
        }
        
		// mHasKeyboard keeps SHOW from repeating: with a full height of 1800, layouts at 1000 and
		// then 900 report it only once.
		if (mHasInit && mHeight > bottom && !mHasKeyboard) {
			mHasKeyboard = true;
			if (mKeyboardStateChangedListener != null) {
				mKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
			}
		}
		
		if (mHasInit && mHasKeyboard && mHeight == bottom) {
			mHasKeyboard = false;
			if (mKeyboardStateChangedListener != null) {
				mKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
			}
		}
	}

	public interface KeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}
	
}
