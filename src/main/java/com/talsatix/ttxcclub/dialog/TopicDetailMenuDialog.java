/*
 * Shows a topic menu in the DialogTheme style with share, report and cancel entries, and forwards
 * taps to an OnTopicMenuItemClickListener. setListener wires five views by id, and onClick maps
 * four of them to onWechatShare, onWechatFriendShare, onSinaWeiboShare and onReport. Any tap
 * dismisses the menu afterwards.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;

public class TopicDetailMenuDialog extends BaseDialog implements View.OnClickListener{
    private OnTopicMenuItemClickListener listener;

    public TopicDetailMenuDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    @Override
    protected void initView() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void setListener() {
        // The ids come from topic_detail_menu_dialog, which is a different id set from the share
        // menus. A missing one would make this lookup return null and throw.
        super.setListener();
        findViewById(R.id.topic_detail_menu_ll_wechat_share).setOnClickListener(this);
        findViewById(R.id.topic_detail_menu_ll_wechat_friends_share).setOnClickListener(this);
        findViewById(R.id.topic_detail_menu_ll_sina_weibo_share).setOnClickListener(this);
        findViewById(R.id.topic_detail_menu_ll_report).setOnClickListener(this);
        findViewById(R.id.topic_detail_menu_ll_cancel).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.topic_detail_menu_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_detail_menu_ll_wechat_share:
                if(listener!=null){
                    listener.onWechatShare();
                }
                break;
            case R.id.topic_detail_menu_ll_wechat_friends_share:
                if(listener!=null){
                    listener.onWechatFriendShare();
                }
                break;
            case R.id.topic_detail_menu_ll_sina_weibo_share:
                if(listener!=null){
                    listener.onSinaWeiboShare();
                }
                break;
            case R.id.topic_detail_menu_ll_report:
                if(listener!=null){
                    listener.onReport();
                }
                break;
            // The cancel view lands here and only closes the menu.
            default:
                break;
        }
        // Runs after every branch, so the menu closes even when no listener is set.
        dismiss();
    }

    public void setOnTopicMenuItemClickListener(OnTopicMenuItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Implementers must supply all five methods, and onClick invokes at most one per tap.
     */
    public interface OnTopicMenuItemClickListener {
        void onCollect();
        void onWechatShare();
        void onWechatFriendShare();
        void onSinaWeiboShare();
        void onReport();
    }
}
