/*
 * Shows a team member's detail: the intent extra id is sent as GET_FETCH_USER_DETAIL, and the
 * reply fills in the avatar, name and tag and loads its detail URL into a web view built in code.
 * A JavaScript bridge lets the page close the screen or open ElectronicJournalActivity. Links are
 * handled in shouldOverrideUrlLoading: tel: links go to the dialer, .pdf links go to
 * WebViewUploadPdfActivity, and anything else loads in place. Signing up needs a login, then the
 * existing enrollment orders are queried to decide between CarChooseActivity and
 * EnrollmentOrdersActivity. Back steps through web history before closing.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.activity.ElectronicJournalActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultMDTeamDetail;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONObject;

public class TeamDetailWebViewActivity extends DataLoadActivity implements View.OnClickListener {
  
    /**
     * Created in code and added to the new_webview container rather than declared in the layout.
     */
    private HTML5WebView mWebView;
    private String linkUrl;
    private String mId;
    private TextView mTvTitle;
    private String title;
    /**
     * Built around mWebView in initWebView; every method registered on it returns the same fixed
     * JSON string to the page.
     */
    private JavascriptBridge jsb;
    private RelativeLayout relative_title;
    /**
     * Set only by a GET_FETCH_USER_DETAIL reply; the phone button does nothing until it holds a
     * contact phone.
     */
    private ResultMDTeamDetail resultCoachDetail;
    private ImageView img;
    private TextView reviewName;
    private TextView signUp;
    private TextView specialty;
    private LinearLayout llPhone;
    /**
     * One shared options instance; RGB_565 uses 2 bytes per pixel with no alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_bg_def) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_bg_def)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_bg_def)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片Bitmap的解码算法
            .build();	//构建完成

    @Override
    protected void init() {
        initView();
        setListener();
        // Must run after initView, because jsb is only created inside initWebView; calling it
        // first would use a null bridge.
        addJavaMethods();
    }

    private void initView() {
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        initWebView();
        initData();
    }

    private void addJavaMethods() {
        // Lets the page open ElectronicJournalActivity.
        jsb.addJavaMethod("openOtherSvcInCulturePlate", new JavascriptBridge.Function() {

            @Override
            public Object execute(JSONObject arg) {
                openOtherSvcInCulturePlate();
                return "{\"ret\":123}";
            }
        });
    }

    private void openOtherSvcInCulturePlate() {
        switchActivity(ElectronicJournalActivity.class,null);
    }

    private void initData() {
        TextView tvTitle = (TextView) findViewById(R.id.View_title);
        IconFontTextView tvBack = (IconFontTextView) findViewById(R.id.back_to);
        // setListener runs later and replaces this listener on back_to with onClick, so the button
        // ends up calling exitWeb.
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, mId stays null and the web view stays blank.
        if (null == bundle) return;
        mId = bundle.getString("id");
        // The reply is handled in disposeResult, which loads the page URL.
        loadData(API.GET_FETCH_USER_DETAIL,true);
    }

    private void initWebView() {
        mWebView = new HTML5WebView(this);
        LinearLayout ll = (LinearLayout) findViewById(R.id.new_webview);
        // MATCH_PARENT in both directions, so the web view fills the container.
        ll.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings s = mWebView.getSettings();
        // Hides the on-screen zoom buttons.
        s.setDisplayZoomControls(false);

        this.img = (ImageView) findViewById(R.id.id_img_goodsimg);
        this.reviewName = (TextView) findViewById(R.id.tv_coach_name);
        this.signUp = (TextView) findViewById(R.id.tv_sign_up);
        this.specialty = (TextView) findViewById(R.id.tv_coach_specialty);
        this.llPhone = (LinearLayout) findViewById(R.id.ll_door_shop_item_phone);
        this.img = (ImageView) findViewById(R.id.id_img_goodsimg);

        jsb = new JavascriptBridge(mWebView);
        // Lets the page close the activity outright, bypassing web history.
        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {

            @Override
            public Object execute(JSONObject arg0) {
                exitUIWebView();
                return "{\"ret\":123}";
            }
        });

        // 分享功能
        jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function() {

            @Override
            public Object execute(JSONObject arg0) {
                return "{\"ret\":123}";
            }
        });

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Lowercasing lets TEL: or Tel: links match too; ACTION_VIEW on a tel: URI opens
                // the dialer without calling.
                if (url.toLowerCase().startsWith("tel:")) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(mIntent);
                } else if (url.toLowerCase().endsWith(".pdf")) {
                    Intent intent = new Intent();
                    Bundle d = new Bundle();
                    intent.setClass(TeamDetailWebViewActivity.this, WebViewUploadPdfActivity.class);
                    d.putString("stepUrl", url);
                    d.putString("title", "详情");
                    intent.putExtras(d);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from handling the URL itself; the else branch
                // loads it explicitly.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here so it walks web history through exitWeb.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            exitWeb();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitUIWebView() {
        finish();
    }

    private void exitWeb() {
        // Goes back one page while history exists and closes the activity only on the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private void setListener() {
        // Only these three views get this activity as listener.
        int[] ids = {R.id.back_to,R.id.ll_door_shop_item_phone,R.id.tv_sign_up};


        for(int id:ids){
            findViewById(id).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_to:
                exitWeb();
                break;

            case R.id.iv_sign_up_now:
                signUpNow();
                break;
            case R.id.ll_door_shop_item_phone:

                // Ignores the tap until the detail has loaded with a non-empty contact phone.
                if (resultCoachDetail == null || resultCoachDetail.getData() == null
                        || TextUtils.isEmpty(resultCoachDetail.getData().getContactPhone())) {
                    return;
                }
                showPhoneDialog(resultCoachDetail.getData().getContactPhone());
                break;
            case R.id.tv_sign_up:
                boolean isLogin = F.isLogin();
                // Users who are not logged in are sent to CarChooseActivity instead of querying
                // orders.
                if (!isLogin) {
                    switchActivity(CarChooseActivity.class,null);
                    return;
                }
                loadData(API.GET_ENROLLMENTORDERS,true);
                break;

            case R.id.web_btn_finish:
                TeamDetailWebViewActivity.this.finish();
                break;
        }
    }

    private void showPhoneDialog(final String phone) {
        // Same confirm-then-call dialog: ACTION_CALL needs the call permission, and on a
        // SecurityException ACTION_DIAL opens the dialer instead.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView dialogText = new TextView(this);
        dialogText.setGravity(Gravity.CENTER);
        dialogText.setTextSize(16);
        dialogText.setText("确认拨打" + phone + "？");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogText.setLayoutParams(layoutParams);
        dialog.addContentView(dialogText);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + phone));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_md_team_detail;
    }

    /**
     * 立即报名按钮事件
     */
    private void signUpNow() {
        // Records a click_enrollment statistics event with a count of 1 before the login check.
        StatService.onEvent(this, "click_enrollment", "在线报名", 1);

        boolean isLogin = F.isLogin();
        if (!isLogin) {
            switchActivity(CarChooseActivity.class,null);
        } else {
            loadData(API.GET_ENROLLMENTORDERS,true);
        }
    }

    /**
     * 重新加载网页
     */
    public void onRefresh() {
        // Reloads the current page in the web view.
        mWebView.reload();
    }

    @Override
    protected void initParams(MParam param) {
        // Only the detail request needs a parameter, the id read in initData.
        switch (param.getApi()) {
            case GET_FETCH_USER_DETAIL:
                param.addParam("userId", mId);
                break;
        }
        super.loadData(param);
    }

    @Override
    protected void disposeResult(API api, String mess) {
        // A null response is ignored.
        if (mess == null) return;
        switch (api) {
            case GET_FETCH_USER_DETAIL:
                // Kept in the field so the phone button can use it later.
                resultCoachDetail  = fromJson(mess, ResultMDTeamDetail.class);
                if (!resultCoachDetail.isSuccess()) {
                    showToast(resultCoachDetail.getFriendlyMessage());
                    return;
                }

                //设置头像
                ImageLoaderUtil.display(TeamDetailWebViewActivity.this, resultCoachDetail.getData().getAvatar(), img, options);
                reviewName.setText(resultCoachDetail.getData().getName());
                specialty.setText(resultCoachDetail.getData().getTag()); //特色
                // The web content is loaded only after a successful detail reply.
                mWebView.loadUrl(resultCoachDetail.getData().getDetailedURL());

                break;

            // 报名前查询已有的报名订单
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(mess, EnrollmentOrders.class);

                // No prior enrollments goes straight to CarChooseActivity; otherwise the whole
                // orders object is passed on in a Bundle.
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("enrollmentOrders", enrollmentOrders);
                    switchActivity(EnrollmentOrdersActivity.class, b);
                }
                break;
        }
    }
}
