/*
 * Shows a menu dialog with take-picture, gallery and cancel buttons and reports the choice to a
 * registered OnUploadMenuSelectListener. Each button calls its matching listener method and then
 * dismisses the dialog. Cancelling by back press or an outside touch goes through cancel(), which
 * also reports cancelUpload.
 */
package com.talsatix.ttxcclub.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.talsatix.ttxcclub.R;

public class UploadMenuDialog extends Dialog implements View.OnClickListener {

    private OnUploadMenuSelectListener listener;

    /**
     * Runs on back presses and on outside touches, which the constructor enables, so the listener
     * hears cancelUpload even when no button was pressed.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (listener != null)
            listener.cancelUpload();
    }

    public UploadMenuDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upload_menu_dialog);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().windowAnimations = R.style.MyDialogStyleBottom;
        setListener();
    }

    private void setListener() {
        int[] ids = {
                R.id.upload_take_picture, R.id.upload_from_gallary, R.id.upload_cancel
        };
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    /**
     * Until this is called the listener is null; the null checks in onClick and cancel then make
     * every button just close the dialog.
     */
    public void setOnUploadMenuSelectListener(OnUploadMenuSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_cancel:
                if (listener != null)
                    listener.cancelUpload();
                break;
            case R.id.upload_from_gallary:
                if (listener != null)
                    listener.fromGallery();
                break;
            case R.id.upload_take_picture:
                if (listener != null)
                    listener.takePicture();
                break;
        }
        // dismiss() does not route through cancel(), so the cancel button reports cancelUpload
        // only once.
        dismiss();
    }


    public interface OnUploadMenuSelectListener {
        void takePicture();

        void fromGallery();

        void cancelUpload();
    }
}
