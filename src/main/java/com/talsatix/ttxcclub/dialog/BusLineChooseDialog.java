/*
 * Shows a non-cancelable prompt with a title, a text body, a bus-line row and either one or two
 * rows of buttons, and reports taps on the line row and the confirm buttons to an
 * OnBusLineClickLister. The constructor calls the base init(). The overridden initView binds the
 * views from bus_line_choose_dialog, and setListener makes this dialog the click handler for the
 * cancel, next, ok and line-row views. The setters and getters all use views bound in initView, so
 * they only work once construction has finished. Cancel dismisses the dialog itself, while the
 * other taps leave dismissal to the listener.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;

/**
 * 自定义提示框
 */
public class BusLineChooseDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private TextView promptBox;
    private LinearLayout promptContent, mLlContent;
    private Button button;

    private TextView tv_content;

    private TextView btn_cancel;

    private TextView brn_next;

    private LinearLayout layout_one_btn;

    private TextView btn_ok;

    private LinearLayout layout_two_btn;

    private TextView tv_bus_line;

    private OnBusLineClickLister onBusLineClickLister;

    private LinearLayout choose_bus_line;
    private LinearLayout layout_busline_view;

    private RelativeLayout relayout_title;

    private ImageView imageView5;

    public BusLineChooseDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.bus_line_choose_dialog;
    }

    @Override
    protected void initView() {
        // The back key and outside taps cannot close it, so it goes away only through a button
        // handler or a caller's dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.dialog_main);
        promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);
        promptContent = (LinearLayout) findViewById(R.id.confirm_dialog_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_bus_line = (TextView) findViewById(R.id.tv_bus_line);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        brn_next = (TextView) findViewById(R.id.brn_next);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        // button and btn_ok both refer to the view with id btn_ok, so setButton changes the text
        // of the same view whose click reaches clickOk.
        button = (Button) findViewById(R.id.btn_ok);
        layout_one_btn = (LinearLayout) findViewById(R.id.layout_one_btn);
        layout_two_btn = (LinearLayout) findViewById(R.id.layout_two_btn);
        choose_bus_line = (LinearLayout) findViewById(R.id.choose_bus_line);
        layout_busline_view = (LinearLayout) findViewById(R.id.layout_busline_view);
        relayout_title = (RelativeLayout) findViewById(R.id.relayout_title);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
    }

    /**
     * @param sequence 对话框标题
     */
    @Override
    public void setTitle(CharSequence sequence) {
        promptBox.setText(sequence);
    }

    /**
     * @param sequence 对话框按钮显示文字
     */
    public void setButton(String sequence) {
        button.setText(sequence);
    }

    /**
     * @param view 添加的布局
     */
    public void addContentView(View view) {
        promptContent.addView(view);
    }

    /**
     * Stored and read on each click; with a null listener, taps on the line row, next and ok do
     * nothing.
     */
    public void setOnBusLineClickListener(OnBusLineClickLister clickListener) {
        onBusLineClickLister = clickListener;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContext(String content) {
        tv_content.setText(content);
    }

    /**
     * 设置线路
     *
     * @param busline
     */
    public void setBusLineName(String busline) {
        tv_bus_line.setText(busline);
    }

    /**
     * Reads back the text the line view shows right now, which is the value last passed to
     * setBusLineName, or the layout's initial text if it was never set.
     */
    public String getBusLineName() {
        return tv_bus_line.getText().toString();
    }

    /**
     * Returns the clickable line row itself; its click already goes to onClick here, so replacing
     * its listener would stop clickBusLine from being called.
     */
    public View getBusLineView() {
        return choose_bus_line;
    }

    /**
     * 取消按钮
     *
     * @param b
     */
    public void setShowCancel(boolean b) {
        // The two button rows are exclusive: true shows layout_two_btn and hides layout_one_btn,
        // false does the reverse, so exactly one row is visible after any call.
        layout_one_btn.setVisibility(b ? View.GONE : View.VISIBLE);
        layout_two_btn.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    public void setShowbuslineview(boolean b) {
        layout_busline_view.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    /**
     * The title bar and the image are switched together, so after a call they always have the same
     * visibility.
     */
    public void setShowTitle(boolean b) {
        imageView5.setVisibility(b ? View.VISIBLE : View.GONE);
        relayout_title.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; cancel closes the dialog without telling the listener, while
        // brn_next and btn_ok both end in clickOk, so the listener cannot tell which of the two
        // was pressed.
        int id = v.getId();
        if (id == R.id.choose_bus_line) {
            if (onBusLineClickLister != null) onBusLineClickLister.clickBusLine();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.brn_next) {
            if (onBusLineClickLister != null) onBusLineClickLister.clickOk();
        } else if (id == R.id.btn_ok) {
            if (onBusLineClickLister != null) onBusLineClickLister.clickOk();
        }

    }

    @Override
    protected void setListener() {
        // The base setup runs first, then each of the four clickable views is pointed at onClick.
        super.setListener();
        btn_cancel.setOnClickListener(this);
        brn_next.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        choose_bus_line.setOnClickListener(this);

    }
}
