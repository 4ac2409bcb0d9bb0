/*
 * Runs a small guided choice inside a non-cancelable dialog. A radio group picks between two
 * options, btn_ok_1 then reveals one of two follow-up sections, and a pair of image toggles shows
 * or hides a school input. The fields signChecked and noSignChecked carry the radio choice from
 * the radio listener to the btn_ok_1 handler, and signInMaya holds the image-toggle state.
 * setListener wires all of this after initView has bound the views and hidden the finish buttons
 * and both sections. Picking a radio option also dismisses the dialog and reports the choice to an
 * OnNewClickListener as a left or right click.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.effects.EffectsType;

/**
 * 自定义提示框
 */
public class GuideDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_turn_off;
    private TextView tv_address;
    private RadioGroup rg_sign;
    private RadioButton btn_sign_up;
    private RadioButton btn_no_sign_up;
    private LinearLayout layout_type_1;
    private LinearLayout layout_type_2;
    private ImageView sign_select_yes;
    private ImageView sign_select_no;
    private TextView tv_address_sign_up;
    private TextView btn_finish_1;
    private TextView btn_ok_1;
    private TextView btn_finish_2;
    private LinearLayout layout_edit_school;
    private EditText edit_school;
    private TextView btn_finish_3;
    /**
     * signChecked and noSignChecked start false and are set as an exclusive pair by the radio
     * listener; while both are false, btn_ok_1 does nothing.
     */
    private boolean signChecked = false;
    private boolean noSignChecked = false;
    /**
     * Only the two image click handlers write this flag, and each one redraws both images and the
     * school input from it right away.
     */
    private boolean signInMaya = true;
    private Context context;

    /**
     * Exposes the root view that initView stores in the inherited mainView field.
     */
    public View getMainView() {
        return mainView;
    }

    private OnNewClickListener listener;

    public GuideDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.guide_dialog;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.dialog_main);
        iv_turn_off = (ImageView) findViewById(R.id.iv_turn_off);
        rg_sign = (RadioGroup) findViewById(R.id.rg_sign);
        btn_sign_up = (RadioButton) findViewById(R.id.btn_sign_up);
        btn_no_sign_up = (RadioButton) findViewById(R.id.btn_no_sign_up);
        layout_type_1 = (LinearLayout) findViewById(R.id.layout_type_1);
        layout_type_2 = (LinearLayout) findViewById(R.id.layout_type_2);
        sign_select_yes = (ImageView) findViewById(R.id.sign_select_yes);
        sign_select_no = (ImageView) findViewById(R.id.sign_select_no);
        tv_address_sign_up = (TextView) findViewById(R.id.tv_address_sign_up);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_ok_1 = (TextView) findViewById(R.id.btn_ok_1);
        btn_finish_1 = (TextView) findViewById(R.id.btn_finish_1);
        btn_finish_2 = (TextView) findViewById(R.id.btn_finish_2);
        btn_finish_3 = (TextView) findViewById(R.id.btn_finish_3);
        // The finish buttons and both sections start hidden; the btn_ok_1 handler is the only
        // place that later turns btn_finish_1 and one section visible.
        btn_finish_1.setVisibility(View.GONE);
        btn_finish_2.setVisibility(View.GONE);
        btn_finish_3.setVisibility(View.GONE);
        layout_edit_school = (LinearLayout) findViewById(R.id.layout_edit_school);
        edit_school = (EditText) findViewById(R.id.edit_school);
        layout_type_1.setVisibility(View.GONE);
        layout_type_2.setVisibility(View.GONE);
    }


    public void setOnNewClickListener(OnNewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_turn_off) {
            dismiss();
        } else if (id == R.id.btn_ok_1) {
            // Acts only after a radio choice. For example, after btn_sign_up, signChecked is true,
            // so layout_type_2 shows, layout_type_1 hides, and btn_ok_1 is swapped for
            // btn_finish_1; after btn_no_sign_up, layout_type_1 shows instead.
            if (signChecked || noSignChecked) {
                layout_type_2.setVisibility(signChecked ? View.VISIBLE : View.GONE);
                layout_type_1.setVisibility(noSignChecked ? View.VISIBLE : View.GONE);
                btn_ok_1.setVisibility(View.GONE);
                btn_finish_1.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_finish_1) {
            // The close icon and all three finish buttons just dismiss, without notifying the
            // listener.
            dismiss();
        } else if (id == R.id.btn_finish_2) {
            dismiss();
        } else if (id == R.id.btn_finish_3) {
            dismiss();
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        iv_turn_off.setOnClickListener(this);
        btn_ok_1.setOnClickListener(this);
        btn_finish_1.setOnClickListener(this);
        btn_finish_2.setOnClickListener(this);
        btn_finish_3.setOnClickListener(this);
        rg_sign.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Each branch first dismisses and reports the choice (left for btn_sign_up, right
                // for btn_no_sign_up). It then records the choice in the two flags and resets the
                // view to its first step: sections and finish buttons hidden, btn_ok_1 visible. If
                // the same dialog is shown again, it is at that step with the choice already
                // recorded.
                if (checkedId == R.id.btn_sign_up) {
                    dismiss();
                    if (listener != null) listener.onLeftClick();
                    signChecked = true;
                    noSignChecked = false;
                    layout_type_1.setVisibility(View.GONE);
                    layout_type_2.setVisibility(View.GONE);
                    btn_ok_1.setVisibility(View.VISIBLE);
                    btn_finish_1.setVisibility(View.GONE);
                    btn_finish_2.setVisibility(View.GONE);
                    btn_finish_3.setVisibility(View.GONE);
                } else if (checkedId == R.id.btn_no_sign_up) {
                    dismiss();
                    if (listener != null) listener.onRightClick();
                    signChecked = false;
                    noSignChecked = true;
                    layout_type_1.setVisibility(View.GONE);
                    layout_type_2.setVisibility(View.GONE);
                    btn_ok_1.setVisibility(View.VISIBLE);
                    btn_finish_1.setVisibility(View.GONE);
                    btn_finish_2.setVisibility(View.GONE);
                    btn_finish_3.setVisibility(View.GONE);
                }

            }
        });
        // Clears any color filter on the yes image before the toggles are wired.
        sign_select_yes.setColorFilter(null);
        sign_select_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping yes sets the flag true, which gives yes the selected icon, gives no the
                // unselected icon, and hides layout_edit_school.
                signInMaya = true;
                sign_select_yes.setImageResource(signInMaya ? R.mipmap.ic_sign_selected : R.mipmap.ic_sign_unselected);
                sign_select_no.setImageResource(!signInMaya ? R.mipmap.ic_sign_selected : R.mipmap.ic_sign_unselected);
                layout_edit_school.setVisibility(signInMaya ? View.GONE : View.VISIBLE);


            }
        });
        sign_select_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping no sets the flag false, so yes gets the unselected icon, no gets the
                // selected one, and layout_edit_school becomes visible for entering the school.
                signInMaya = false;
                sign_select_yes.setImageResource(signInMaya ? R.mipmap.ic_sign_selected : R.mipmap.ic_sign_unselected);
                sign_select_no.setImageResource(!signInMaya ? R.mipmap.ic_sign_selected : R.mipmap.ic_sign_unselected);
                layout_edit_school.setVisibility(signInMaya ? View.GONE : View.VISIBLE);

            }
        });

    }

}
