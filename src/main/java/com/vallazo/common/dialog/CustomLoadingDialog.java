/*
 * A loading dialog that shows one hint line. The back key can cancel it but a touch outside
 * cannot, and it returns null as its effect type, as NewAlertDialog does.
 */
package com.vallazo.common.dialog;

import android.content.Context;
import android.widget.TextView;

import com.vallazo.common.R;
import com.vallazo.common.effects.EffectsType;

/**
 * 应用的加载Dialog
 */

public class CustomLoadingDialog extends BaseDialog {

    /**
     * 提示文字内容
     */
    private TextView tvHint;

    public CustomLoadingDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.custom_loading_dialog;
    }

    @Override
    protected void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        tvHint = findViewById(R.id.tv_hint);
    }

    /**
     * 设置提示文字内容
     *
     * @param hint 提示文字
     */
    public void setHintText(String hint) {
        // Both setHintText overloads write to tvHint, which initView fills, so they need initView
        // to have run.
        tvHint.setText(hint);
    }

    /**
     * 设置提示文字内容
     *
     * @param hintId 提示文字资源ID
     */
    public void setHintText(int hintId) {
        tvHint.setText(hintId);
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }
}
