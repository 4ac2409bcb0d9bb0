/*
 * Shows a non-cancellable prompt with one text line and one button, and reports a press of that
 * button to a PromptBoxListener. setTitle writes the given text into the score_num view, not into
 * a title view, and setButton relabels the button.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;

/**
 * 积分提送
 */
public class ScoreQueryDialog extends BaseDialog implements View.OnClickListener{
    private LinearLayout mLlContent;
    private TextView promptBox;
    private Button button;
    private PromptBoxListener listener;
    private Context context;
    public ScoreQueryDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initView() {
        // Neither the back key nor an outside tap closes it, so the button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 显示内容区域
        mainView = findViewById(R.id.dialog_score); // 内容区域
        // 按钮
        button = (Button) findViewById(R.id.positive_button);
        promptBox=(TextView) findViewById(R.id.score_num);


    }

    public void setTitle(CharSequence promptBoxText) {
        promptBox.setText(promptBoxText);
    }



    public void setButton(String positiveText) {
       button.setText(positiveText);
    }
    public  void setPromptBoxListener (PromptBoxListener listener){
        this.listener=listener;
    }
    @Override
    public void onClick(View v) {
        // Only the positive button is wired, but dismiss runs after this check for any click. The
        // dialog therefore closes whether or not a listener is set.
        if (v.getId() == R.id.positive_button) {
            if(listener!=null){
                listener.promptConfirm();
            }
        }
        dismiss();
    }

    @Override
    protected void setListener() {
        super.setListener();
        button.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.score_query_dialog;
    }

}
