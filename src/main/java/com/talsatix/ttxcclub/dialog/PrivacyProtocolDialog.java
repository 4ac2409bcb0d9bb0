/*
 * Shows a non-cancellable consent notice whose fixed text carries two clickable spans. Tapping a
 * span reports clickLink(1) or clickLink(2) to the OnPPClickLister and leaves the dialog open. The
 * cancel and commit buttons report clickNo or clickYes and then dismiss. setContext builds the
 * text, and initView calls it once, so the spans exist as soon as the views are found.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;

/**
 * 隐私保护协议
 */
public class PrivacyProtocolDialog extends BaseDialog implements View.OnClickListener {

    private Button button;
    private TextView promptBox;
    private LinearLayout mLlContent;
    private OnPPClickLister listener;
    private ScrollView promptContent;
    private TextView tv_content, btn_cancel, btn_commit, btn_finish;
    private Context context;


    public PrivacyProtocolDialog(Context context) {
        super(context);
        // The span draw callbacks read this field to resolve the link colour.
        this.context = context;
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.privacy_protocol_dialog;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.dialog_main);
        promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);

        promptContent = (ScrollView) findViewById(R.id.confirm_dialog_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_commit = (TextView) findViewById(R.id.btn_commit);

        // The argument is not displayed, because setContext shows its own fixed text.
        setContext("");
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(CharSequence text) {
        promptBox.setText(text);
    }


    /**
     * 设置提示框
     *
     * @param context
     */
    public void addContentView(View context) {
        promptContent.addView(context);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnPPClickListener(OnPPClickLister listener) {
        this.listener = listener;
    }

    /**
     * Whatever is passed in is replaced by the fixed notice text. This keeps the hard-coded span
     * offsets below matched to the text, and they must be recomputed if that text changes.
     */
    public void setContext(String content) {
        // SpannableString 对象会使用语声指定的 CharacterStyle 对象标记它所包含的文本
        content = "欢迎使用天天学车的服务，我们非常重视您的个人信息和隐私保护。为了更好地给您提供服务，请仔细阅读《服务协议》和《隐私政策》。根据您使用的功能，天天学车可能会收集涉及个人信息、地理位置、设备等相关信息。您同意此隐私政策即可使用天天学车提供的服务。";
        final SpannableString ss = new SpannableString(content);
        //设置点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Index 1 marks the first bracketed title in the text.
                if (listener != null) listener.clickLink(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(ContextCompat.getColor(context, R.color.link_color));
                // The colour is resolved from the stored context on each draw, and the underline
                // is turned off.
                ds.setUnderlineText(false);

            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Index 2 marks the second bracketed title.
                if (listener != null) listener.clickLink(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(ContextCompat.getColor(context, R.color.link_color));
                ds.setUnderlineText(false);

            }
        };

        // Offsets count characters from zero. The span runs from 47, the opening bracket of
        // 《服务协议》, to 53, just past its closing bracket, so all six characters are clickable. 54 to
        // 60 covers 《隐私政策》 the same way. EXCLUSIVE_INCLUSIVE lets text inserted at a span's end
        // join that span.
        ss.setSpan(clickableSpan1, 47, 53, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置部分文字的点击事件
        ss.setSpan(clickableSpan2, 54, 60, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置部分文字的点击事件

        // LinkMovementMethod routes taps to the ClickableSpans. Without it the spans would be
        // coloured but would not respond.
        tv_content.setText(ss);
        //设置可以点击
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Both buttons notify before dismissing.
        if (i == R.id.btn_cancel) {
            if (null != listener) {
                listener.clickNo();
            }
            dismiss();
        } else if (i == R.id.btn_commit) {
            if (listener != null)
                listener.clickYes();
            dismiss();
        }
    }


    /***************************************设置监听********************************************/
    @Override
    protected void setListener() {
        super.setListener();
        btn_cancel.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }
}
