/*
 * Routes handler messages for the keyboard to its optional listeners and updates its state: hiding
 * also runs the keyboard's finish-hide step, and editor changes store the new editor index.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class KeyboardHandlerCallback
  implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  KeyboardHandlerCallback(UPSaftyKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }

  // what: 0 = keyboard shown, 1 = keyboard hidden, 2 = active editor changed (arg1)
  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      // Returning false leaves unknown codes to the Handler's own handleMessage.
      return false;
    case 0:
      if (this.keyboard.showListener != null)
        this.keyboard.showListener.onShow();
      return true;
    case 1:
      if (this.keyboard.hideListener != null)
        this.keyboard.hideListener.onHide();
      // This runs after the hide listener, even when no listener is set.
      UPSaftyKeyboard.finishHide(this.keyboard);
      return true;
    case 2:
    }
    // Case 2 falls through to here; without a listener, arg1 is dropped and currentEditor stays
    // unchanged.
    if (this.keyboard.editorChangedListener != null)
    {
      this.keyboard.currentEditor = message.arg1;
      this.keyboard.editorChangedListener.onEditorChanged(this.keyboard.currentEditor);
      return true;
    }
    return true;
  }
}
