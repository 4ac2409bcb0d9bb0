/*
 * Shows paged text content with Last and Next buttons whose taps are forwarded to an
 * OnNewsClickLister. The caller turns pages by calling setContext and the setShow methods in
 * response. The confirm button notifies determine and then dismisses, while the finish button only
 * dismisses. Back and outside touches do not close the dialog.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;

/**
 * 新闻/对话框
 */
public class NewsDialog extends BaseDialog implements View.OnClickListener {

    private Button button;
    private TextView promptBox;
    private LinearLayout mLlContent;
    private OnNewsClickLister listener;
    private ScrollView promptContent;
    private TextView tv_content,btnLast,btnNext,btn_finish;
    private Context context;

    public NewsDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.news_dialog;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.dialog_main);
        button = (Button) findViewById(R.id.confirm_alert_dialog_btn);
        promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);

        promptContent = (ScrollView) findViewById(R.id.confirm_dialog_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btnLast = (TextView) findViewById(R.id.brn_last);
        btnNext = (TextView) findViewById(R.id.brn_next);
        btn_finish = (TextView) findViewById(R.id.btn_finish);

        // The finish button starts hidden, and no method in this class makes it visible.
        btn_finish.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(CharSequence text) {
        promptBox.setText(text);
    }



    public void setButton(String btnOK) {
        button.setText(btnOK);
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
    public void setOnNewsClickListener(OnNewsClickLister listener) {
        this.listener = listener;
    }

    /**
     * Replaces the body text of tv_content. It takes the page text, not a Context.
     */
    public void setContext(String content) {
        tv_content.setText(content);

    }



    /**
     * 设置上下页
     * @param visible
     */
    public void setShowLast(boolean visible){
        // Last and Next collapse with GONE, so the remaining buttons shift into the freed space.
        btnLast.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setShowNext(boolean visible){
        btnNext.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the confirm button keeps its space in the layout.
     */
    public void setShowButton(boolean visible){
        button.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Notifies determine before dismissing, so the listener runs while the dialog is still
        // showing.
        if (i == R.id.confirm_alert_dialog_btn) {
            if (null != listener) {
                listener.determine();
            }
            dismiss();
        }else if(i==R.id.btn_finish){
            dismiss();
        }else if(i==R.id.brn_last){
            // Page taps only notify the listener. The dialog stays open, and the caller must
            // supply the new content.
            if(listener!=null)
                listener.clickLast();
        }else if(i==R.id.brn_next){
            if(listener!=null)
                listener.clickNest();
        }
    }


    /***************************************设置监听********************************************/
    @Override
    protected void setListener() {
        super.setListener();
        button.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }
}
