/*
 * Runs a two-step choice dialog. A radio pair picks one of two answers. The Next button then
 * reveals the panel for that answer and swaps itself for a finish button. Finishing dismisses the
 * dialog and reports clickOk to the registered OnBusLineClickLister. The signChecked and
 * noSignChecked flags carry the radio choice from the group listener to the Next handler. Every
 * radio change resets both panels and the buttons, so the sequence restarts. A separate pair of
 * images toggles signInMaya and shows the school input only when that flag is false.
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
import com.vallazo.common.effects.EffectsType;

public class GuideDialog2 extends BaseDialog implements View.OnClickListener {
    private OnBusLineClickLister listener;
    private RadioGroup rg_sign;
    private RadioButton btn_sign_up,btn_no_sign_up;
    private LinearLayout layout_type_1,layout_type_2;
    private ImageView sign_select_yes,sign_select_no;
    private TextView tv_address,tv_address_sign_up,btn_ok_1,btn_finish_1,btn_finish_2,btn_finish_3;
    private ImageView iv_turn_off;

    /**
     * Set by the radio group listener. After any radio pick exactly one of the pair is true.
     * Before the first pick both are false, and Next does nothing.
     */
    private boolean signChecked = false;
    private boolean noSignChecked = false;
    /**
     * Starts true. Each tap on a selection image sets it and then redraws both images and the
     * school row from it.
     */
    private boolean signInMaya = true;

    private LinearLayout layout_edit_school;
    private EditText edit_school;

    private Context context;

    public GuideDialog2(Context context){
        super(context);
        this.context = context;
        init();
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.guide_dialog2;
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }

    public View getMainView() {
        return mainView;
    }

    @Override
    protected void initView() {
        // Back and outside touches are disabled, so the dialog closes only through the close icon
        // or a finish button.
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
        btn_ok_1 = (TextView) findViewById(R.id.btn_ok_1);//下一步按钮
        btn_finish_1 = (TextView) findViewById(R.id.btn_finish_1);//完成按钮
        btn_finish_2 = (TextView) findViewById(R.id.btn_finish_2);//完成按钮
        btn_finish_3 = (TextView) findViewById(R.id.btn_finish_3);//完成按钮

        // All finish buttons start hidden. Within this class only btn_finish_1 is ever made
        // visible, by the Next handler.
        btn_finish_1.setVisibility(View.GONE);
        btn_finish_2.setVisibility(View.GONE);
        btn_finish_3.setVisibility(View.GONE);

        layout_edit_school = (LinearLayout) findViewById(R.id.layout_edit_school);
        edit_school = (EditText) findViewById(R.id.edit_school);

        // Both answer panels stay hidden until Next is pressed with a choice made.
        layout_type_1.setVisibility(View.GONE);
        layout_type_2.setVisibility(View.GONE);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnBusLineClickListener(OnBusLineClickLister listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close icon dismisses without notifying the listener, unlike the finish buttons.
        if(id==R.id.iv_turn_off){
            dismiss();
        }else if(id==R.id.btn_ok_1){
            // With no radio choice both flags are false and the tap is ignored. The sign-up choice
            // reveals layout_type_2 and the no-sign-up choice reveals layout_type_1. For example,
            // picking btn_sign_up and then Next shows layout_type_2, hides btn_ok_1 and shows
            // btn_finish_1.
            if(signChecked || noSignChecked){
                layout_type_2.setVisibility(signChecked?View.VISIBLE:View.GONE);
                layout_type_1.setVisibility(noSignChecked?View.VISIBLE:View.GONE);
                btn_ok_1.setVisibility(View.GONE);
                btn_finish_1.setVisibility(View.VISIBLE);
            }
        }else if(id==R.id.btn_finish_1){
            // Dismisses before notifying. The three finish branches behave identically.
            dismiss();
            if(listener!=null){
                listener.clickOk();
            }
        }else if(id==R.id.btn_finish_2){
            dismiss();
            if(listener!=null){
                listener.clickOk();
            }
        }else if(id==R.id.btn_finish_3){
            dismiss();
            if(listener!=null){
                listener.clickOk();
            }
        }
    }

    /***************************************设置监听********************************************/
    @Override
    protected void setListener() {
        super.setListener();
        iv_turn_off.setOnClickListener(this);
        btn_ok_1.setOnClickListener(this);
        btn_finish_1.setOnClickListener(this);
        btn_finish_2.setOnClickListener(this);
        btn_finish_3.setOnClickListener(this);
        // Every change of choice clears both panels and returns to the Next step. A user who
        // reaches the finish button and switches answer must press Next again.
        rg_sign.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.btn_sign_up://报名
                        signChecked = true;
                        noSignChecked = false;
                        layout_type_1.setVisibility(View.GONE);
                        layout_type_2.setVisibility(View.GONE);
                        btn_ok_1.setVisibility(View.VISIBLE);
                        btn_finish_1.setVisibility(View.GONE);
                        btn_finish_2.setVisibility(View.GONE);
                        btn_finish_3.setVisibility(View.GONE);

                        break;
                    case R.id.btn_no_sign_up://不报名
                        signChecked = false;
                        noSignChecked = true;
                        layout_type_1.setVisibility(View.GONE);
                        layout_type_2.setVisibility(View.GONE);
                        btn_ok_1.setVisibility(View.VISIBLE);
                        btn_finish_1.setVisibility(View.GONE);
                        btn_finish_2.setVisibility(View.GONE);
                        btn_finish_3.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Clears any tint on the yes image before its click listener is attached.
        sign_select_yes.setColorFilter(null);
        sign_select_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both image handlers assign the flag first and then derive the two icons and the
                // school row from it. As a result, the yes image shows selected exactly when the
                // school row is hidden.
                signInMaya = true;
                sign_select_yes.setImageResource(signInMaya ? R.mipmap.ic_sign_selected : R.mipmap.ic_sign_unselected);
                sign_select_no.setImageResource(signInMaya ? R.mipmap.ic_sign_unselected : R.mipmap.ic_sign_selected);
                layout_edit_school.setVisibility(signInMaya ? View.GONE : View.VISIBLE);
            }
        });
        sign_select_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInMaya = false;
                sign_select_yes.setImageResource(signInMaya ? R.mipmap.ic_sign_selected : R.mipmap.ic_sign_unselected);
                sign_select_no.setImageResource(signInMaya ? R.mipmap.ic_sign_unselected : R.mipmap.ic_sign_selected);
                layout_edit_school.setVisibility(signInMaya ? View.GONE : View.VISIBLE);
            }
        });
    }
}
