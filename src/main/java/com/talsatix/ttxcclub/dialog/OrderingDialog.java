/*
 * Presents an order dialog with three fixed check boxes plus one check box per VipMeal, generated
 * into a flow layout when the views are built. It keeps the meal type ids of the currently ticked
 * generated boxes in intNum. Callers preset the fixed boxes with setRBVelue and read them back
 * with the get*Velue methods. They read the ticked ids with getCheckList. The left button notifies
 * and dismisses, while the right button only notifies, so the listener decides when to close.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.VipMeal;
import com.talsatix.ttxcclub.view.FlowViewGroup;
import com.vallazo.common.dialog.BaseDialog;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.effects.EffectsType;

import java.util.ArrayList;
import java.util.List;

public class OrderingDialog extends BaseDialog implements View.OnClickListener {


    private OnNewClickListener listener;

    private TextView mTitle;
    private LinearLayout mLlContent;
    private Button mLeftBtn;
    private Button mRightBtn;
    private CheckBox rb_zao_can,rb_zhong_can,rb_wan_can;
    /**
     * Holds the meal type ids of the ticked generated boxes, in the order they were ticked.
     * getCheckList returns this list live.
     */
    private List<String> intNum=new ArrayList<>();
    private List<VipMeal> list;
    private FlowViewGroup flowViewGroup1;
    private Context context;

    public OrderingDialog(Context context, List<VipMeal> list) {
        super(context);
        // list and context are stored before init() because initView reads both through
        // createCheckBox. list must not be null.
        this.list = list;
        this.context=context;
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.ordering_dialog;
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
        mTitle = (TextView) findViewById(R.id.custom_alert_dialog_title);
        mLlContent = (LinearLayout) findViewById(R.id.custom_alert_dialog_content);
        mLeftBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_left);
        mRightBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_right);
        rb_zao_can=findViewById(R.id.rb_zao_can);
        rb_zhong_can=findViewById(R.id.rb_zhong_can);
        rb_wan_can=findViewById(R.id.rb_wan_can);

        flowViewGroup1 = findViewById(R.id.flow_radiogroup1);
           createCheckBox();
    }

    private void createCheckBox() {
        // An empty list hides the flow layout entirely. A null list would throw on size().
        if(list.size()!=0){
            int i=0;
            for (final VipMeal vipMeal : list) {
                // Inflated without a parent, so layout attributes on the item layout's root are
                // not applied.
                CheckBox view = (CheckBox) LayoutInflater.from(context).inflate(R.layout.view_checkbox_vipmeal, null);
                view.setText(vipMeal.getMealTypeName());
                // The view id is the item's index in list. The check listener maps a box back to
                // its VipMeal with list.get(getId()). For three meals the boxes get ids 0, 1 and
                // 2. This mapping holds only while list keeps the same order and size.
                view.setId(i++);
                flowViewGroup1.addView(view);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Ticking appends the meal type id, and unticking removes the first equal
                        // entry. If two meals share an id, unticking one leaves a single copy in
                        // the list.
                        if(b){
                            String id = list.get(compoundButton.getId()).getMealTypeId();
                            intNum.add(id);
                        }else {
                            String id = list.get(compoundButton.getId()).getMealTypeId();
                            intNum.remove(id);
                        }
                    }
                });
            }
        }else {
            flowViewGroup1.setVisibility(View.GONE);
        }
    }


    /**
     * 设置标题
     *
     * @param text
     */
    @Override
    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    @Override
    public void setTitle(int id) {
        mTitle.setText(id);
    }

    /**
     * 设置提示框
     *
     * @param context
     */
    public void addContentView(View context) {
        mLlContent.addView(context);
    }

    public void setLeftButton(CharSequence leftBtn) {
        mLeftBtn.setText(leftBtn);
    }

    public void setLeftButton(int leftBtnId) {
        mLeftBtn.setText(leftBtnId);
    }

    public void setRightButton(CharSequence rightBtn) {
        mRightBtn.setText(rightBtn);
    }

    public void setRightButton(int rightBtnId) {
        mRightBtn.setText(rightBtnId);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnNewClickListener(OnNewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the three fixed boxes in their declared order.
     */
    public void setRBVelue(boolean is1,boolean is2,boolean is3){
        rb_zao_can.setChecked(is1);
        rb_zhong_can.setChecked(is2);
        rb_wan_can.setChecked(is3);
    }

    public boolean getZaoVelue(){
        return rb_zao_can.isChecked();
    }

    public boolean getZhongVelue(){
        return rb_zhong_can.isChecked();
    }

    public boolean getWanVelue(){
        return rb_wan_can.isChecked();
    }

    /**
     * Returns the internal list itself. Later ticks change what the caller holds, and edits by the
     * caller change the dialog's state.
     */
    public List<String> getCheckList(){
        return intNum;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Notifies onLeftClick and then dismisses.
        if (id == R.id.custom_alert_dialog_btn_left) {
            if (null != listener)
                listener.onLeftClick();
            dismiss();
        } else if (id == R.id.custom_alert_dialog_btn_right) {
            if (null != listener)
                listener.onRightClick();
        }
    }

    /***************************************设置监听********************************************/
    @Override
    protected void setListener() {
        super.setListener();
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }
}
