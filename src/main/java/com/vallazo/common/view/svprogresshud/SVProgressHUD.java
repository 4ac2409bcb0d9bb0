/*
 * Keeps one progress dialog per Context in a static WeakHashMap, built by get the first time that
 * Context asks. showWithProgress resets the ring to 0, sets the text and shows the dialog. dismiss
 * only looks up an existing HUD and never creates one, while getProgressBar and setText create one
 * if needed, so callers can update it before or while it shows.
 */
package com.vallazo.common.view.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallazo.common.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 带进度的提示框：每个界面（Context）一个，显示环形进度和文字
 */
public class SVProgressHUD {

    /**
     * 遮罩类型
     */
    public enum SVProgressHUDMaskType {
        /** 黑色半透明遮罩，不能点到下面的界面 */
        Black
    }

    /**
     * Both key and value are weak: an entry goes when its Context is collected, and when the value
     * has been cleared, get builds a new HUD.
     */
    private static final Map<Context, WeakReference<SVProgressHUD>> HUDS = new WeakHashMap<>();

    private final Dialog dialog;
    private final SVCircleProgressBar progressBar;
    private final TextView tvMsg;

    private SVProgressHUD(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_svprogresshud, null);
        view.setTag(this);
        progressBar = view.findViewById(R.id.svprogresshud_progress);
        tvMsg = view.findViewById(R.id.svprogresshud_msg);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Back cannot close the dialog; only dismiss does.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static SVProgressHUD get(Context context) {
        WeakReference<SVProgressHUD> ref = HUDS.get(context);
        SVProgressHUD hud = ref == null ? null : ref.get();
        if (hud == null) {
            hud = new SVProgressHUD(context);
            HUDS.put(context, new WeakReference<>(hud));
        }
        return hud;
    }

    /**
     * 显示进度提示框
     */
    public static void showWithProgress(Context context, String text, SVProgressHUDMaskType maskType) {
        SVProgressHUD hud = get(context);
        // Each show starts at 0, even when the same HUD is reused.
        hud.progressBar.setProgress(0);
        hud.tvMsg.setText(text);
        Window window = hud.dialog.getWindow();
        if (window != null && maskType == SVProgressHUDMaskType.Black) {
            // A dim of 0.5 darkens the screen behind the dialog by half.
            window.setDimAmount(0.5f);
        }
        if (!hud.dialog.isShowing()) {
            hud.dialog.show();
        }
    }

    /**
     * 关闭进度提示框
     */
    public static void dismiss(Context context) {
        WeakReference<SVProgressHUD> ref = HUDS.get(context);
        SVProgressHUD hud = ref == null ? null : ref.get();
        // Nothing happens when no HUD exists for this Context or it is already hidden.
        if (hud != null && hud.dialog.isShowing()) {
            hud.dialog.dismiss();
        }
    }

    /**
     * 提示框中的进度条
     */
    public static SVCircleProgressBar getProgressBar(Context context) {
        return get(context).progressBar;
    }

    /**
     * 修改提示文字
     */
    public static void setText(Context context, String text) {
        get(context).tvMsg.setText(text);
    }
}
