// Stand-in for UnionPay's com.unionpay.tsmservice.widget.UPSaftyKeyboard (the UnionPay TSM safety
// keyboard, not served by any registry here), with the members that its message callback
// KeyboardHandlerCallback uses: the show, hide and editor-change listeners, the current editor,
// and finishHide, which finishes a hide.
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;

public class UPSaftyKeyboard {
    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangedListener {
        void onEditorChanged(int editor);
    }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorChangedListener editorChangedListener;
    int currentEditor;
    private boolean showing;
    /** Delivers what: 0 shown, 1 hidden, 2 editor changed (arg1) to KeyboardHandlerCallback. */
    final Handler handler = new Handler(Looper.getMainLooper(), new KeyboardHandlerCallback(this));

    static void finishHide(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }
}
