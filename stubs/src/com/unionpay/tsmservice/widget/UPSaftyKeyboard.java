// Stand-in for UnionPay's com.unionpay.tsmservice.widget.UPSaftyKeyboard (the UnionPay TSM safety
// keyboard, not served by any registry here), with the members that the first commit's
// UPSaftyKeyboard$1 (its message callback) uses: the show, hide and editor-change listeners, the
// current editor, and access$5800, which finishes a hide. It declares no anonymous class, whose
// name would clash with UPSaftyKeyboard$1.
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
    /** Delivers what: 0 shown, 1 hidden, 2 editor changed (arg1) to UPSaftyKeyboard$1. */
    final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));

    static void access$5800(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }
}
