/*
 * Shows a share menu built from share_menu_for_video_detail_dialog in the DialogTheme style, and
 * turns each tap into one call on OnShareMenuItemClickListener. It matches ShareMenuDialog except
 * for one more entry, share_menu_refresh, which is reported as onDfssShare. setListener attaches
 * this dialog to eight views by id, onClick dispatches on the view id, and every tap closes the
 * dialog afterwards.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.dialog.BaseDialog;

public class ShareMenuForVideoDetailDialog extends BaseDialog implements View.OnClickListener{
    private OnShareMenuItemClickListener listener;

    public ShareMenuForVideoDetailDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    @Override
    protected void initView() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void setListener() {
        // All eight ids must exist in this layout, because a null lookup would throw here.
        super.setListener();
        findViewById(R.id.share_menu_ll_wechat_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_wechat_friends_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_sina_weibo_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_cancel).setOnClickListener(this);
        findViewById(R.id.share_menu_qq).setOnClickListener(this);
        findViewById(R.id.share_menu_email).setOnClickListener(this);
        findViewById(R.id.share_menu_qzon).setOnClickListener(this);
        findViewById(R.id.share_menu_refresh).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.share_menu_for_video_detail_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_menu_ll_wechat_share:
                if(listener!=null) {
                    listener.onWeChatShare();
                }
                break;
            case R.id.share_menu_ll_wechat_friends_share:
                if(listener!=null) {
                    listener.onWeChatMomentsShare();
                }
                break;
            case R.id.share_menu_qq:
                if(listener!=null){
                    listener.onQqShare();
                }
                break;
            case R.id.share_menu_qzon:
                if(listener!=null){
                    listener.onQZoneShare();
                }
                break;
            case R.id.share_menu_email:
                if(listener!=null){
                    listener.onEmailShare();
                }
                break;
            case R.id.share_menu_ll_sina_weibo_share:
                if(listener!=null){
                    listener.onSinaWeiboShare();
                }
                break;
            // The refresh view id is reported to the listener as onDfssShare.
            case R.id.share_menu_refresh:
                if(listener!=null){
                    listener.onDfssShare();
                }
                break;
            // Cancel lands here and only dismisses.
            default:
                break;
        }
        dismiss();
    }

    public void setOnShareMenuItemClickListener(OnShareMenuItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Has the same callbacks as ShareMenuDialog's interface plus onDfssShare. It is a separate
     * nested type, so a listener written for one dialog does not fit the other unless it
     * implements both.
     */
    public interface OnShareMenuItemClickListener {
        void onWeChatShare();
        void onWeChatMomentsShare();
        void onQZoneShare();
        void onSinaWeiboShare();
        void onEmailShare();
        void onQqShare();
        void onDfssShare();
    }
}
