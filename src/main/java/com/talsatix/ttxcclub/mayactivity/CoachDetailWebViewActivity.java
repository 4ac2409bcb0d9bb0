/*
 * Shows one coach's profile. On start it requests the coach detail for the id in the launching
 * intent's extras, fills the header views from the reply and loads the coach's detail page into an
 * embedded web view. The web view and its JavaScript bridge are created in initView, so
 * addJavaMethods must run after it; page scripts can call registered names to close the screen or
 * open the journal screen. Links the page follows are routed by scheme or extension, and the back
 * key steps back through web history before finishing. Sign-up and phone controls share one
 * request cycle: initParams fills the parameters and disposeResult handles each API's reply.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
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
import com.talsatix.ttxcclub.result.ResultCoachDetail;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONObject;

public class CoachDetailWebViewActivity extends DataLoadActivity implements View.OnClickListener {

    private HTML5WebView mWebView;
    private TextView mTvTitle;
    private RelativeLayout relative_title;
    private String title;
    private ImageView img;
    private TextView reviewName;
    private TextView address;
    private TextView signUp;
    private TextView specialty;
    private LinearLayout llPhone;
    private String mId;
    /**
     * Set by every detail reply, successful or not; the phone handler checks it and its data
     * before reading the number.
     */
    private ResultCoachDetail resultCoachDetail;
    private FlowRadioGroup flowRadioGroup;
    private RatingBar rbRating;
    private String linkUrl;
    /**
     * The same placeholder drawable covers loading, an empty URL and a failed load. Images are
     * cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel and has no
     * alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_bg_def) // resource or drawable
            .showImageForEmptyUri(R.drawable.icon_bg_def) // resource or drawable
            .showImageOnFail(R.drawable.icon_bg_def) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Created in initWebView and bound to mWebView; addJavaMethods relies on it already existing.
     */
    private JavascriptBridge jsb;

    @Override
    protected void init() {
        // Order matters here. initView creates the bridge that addJavaMethods registers on.
        // initData, called inside initView, sets a back-arrow listener that setListener then
        // replaces with this activity, so the arrow ends up calling exitWeb.
        initView();
        setListener();
        addJavaMethods();

    }

    private void initView() {
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        initWebView();
        initData();
    }

    private void addJavaMethods() {
        // Exposes a name the page's script can call through the bridge; it opens the journal
        // screen and returns a fixed JSON reply to the caller.
        jsb.addJavaMethod("openOtherSvcInCulturePlate", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject data) {
                openOtherSvcInCulturePlate();
                return "{\"ret\":123}";
            }
        });
    }

    private void openOtherSvcInCulturePlate() {
        switchActivity(ElectronicJournalActivity.class, null);
    }

    private void initData() {
        TextView tv_title = (TextView) findViewById(R.id.View_title);
        IconFontTextView back_to = (IconFontTextView) findViewById(R.id.back_to);
        back_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without extras, mId stays null and no detail request is made, leaving the header and web
        // view empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mId = bundle.getString("id");
        loadData(API.GET_COACH_DETAIL, true);

    }

    private void initWebView() {
        mWebView = new HTML5WebView(this);
        LinearLayout mWebViewLayout = (LinearLayout) findViewById(R.id.new_webview);
        // The web view is built in code and added to the placeholder layout, filling it in both
        // directions.
        mWebViewLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);

        img = (ImageView) findViewById(R.id.id_img_goodsimg);
        reviewName = (TextView) findViewById(R.id.tv_coach_name);
        address = (TextView) findViewById(R.id.tv_coach_address);
        signUp = (TextView) findViewById(R.id.tv_sign_up);
        specialty = (TextView) findViewById(R.id.tv_coach_specialty);
        llPhone = (LinearLayout) findViewById(R.id.ll_door_shop_item_phone);
        img = (ImageView) findViewById(R.id.id_img_goodsimg);
        flowRadioGroup = (FlowRadioGroup) findViewById(R.id.flow_radiogroup);
        rbRating = (RatingBar) findViewById(R.id.rb_coach_list_rating);
        jsb = new JavascriptBridge(mWebView);
        // Lets the page close this screen outright; unlike the back key, it does not walk back
        // through web history first.
        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject data) {
                exitUIWebView();
                return "{\"ret\":123}";
            }
        });

        // A page call to shareInfo only receives the fixed JSON reply.
        jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject data) {
                return "{\"ret\":123}";
            }
        });


        // Encoding used for pages that declare none.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is lowercased before both checks, so "TEL:" and ".PDF" match too. Phone
                // links go to the system as a view intent instead of being loaded.
                if (url.toLowerCase().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.toLowerCase().endsWith(".pdf")) {
                    Intent intentWebViewPDF = new Intent();
                    Bundle bundle = new Bundle();
                    intentWebViewPDF.setClass(CoachDetailWebViewActivity.this,
                            WebViewUploadPdfActivity.class);
                    bundle.putString("stepUrl", url);
                    bundle.putString("title", "详情");
                    intentWebViewPDF.putExtras(bundle);
                    startActivity(intentWebViewPDF);
                } else {
                    // Any other link loads in this same web view, so it joins the history that
                    // exitWeb walks back.
                    view.loadUrl(url);
                }
                // Returning true tells WebView the URL was handled here, so it never loads tel: or
                // PDF links itself.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed, and it goes back through web history
        // before closing the screen.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            exitWeb();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitUIWebView() {
        finish();
    }

    private void exitWeb() {
        // Example: after following two links from the detail page, two back presses return to it
        // and a third finishes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            this.finish();
        }
    }

    private void setListener() {
        // Runs after initData, so this replaces the back arrow's earlier listener.
        int ids[] = {R.id.back_to, R.id.ll_door_shop_item_phone, R.id.tv_sign_up};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to:
                exitWeb();
                break;
            case R.id.web_btn_finish:
                finish();
                break;
            case R.id.iv_sign_up_now:
                signUpNow();
                break;
            case R.id.tv_sign_up:
                // Guests are sent to the car choice screen; logged-in users trigger an
                // enrollment-orders request, which disposeResult answers.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
                break;
            case R.id.ll_door_shop_item_phone:
                // details may not be loaded yet
                if (resultCoachDetail == null || resultCoachDetail.getData() == null
                        || TextUtils.isEmpty(resultCoachDetail.getData().getContactPhone())) {
                    return;
                }
                showPhoneDialog(resultCoachDetail.getData().getContactPhone());
                break;
            default:
                break;
        }
    }

    private void showPhoneDialog(final String phone) {
        CustomAlertDialog phoneDialog = new CustomAlertDialog(this);
        phoneDialog.setLeftButton(R.string.cancel);
        phoneDialog.setRightButton(R.string.ok);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("确认拨打" + phone + "？");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneDialog.addContentView(tv);
        phoneDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // ACTION_CALL dials directly but needs the call-phone permission. When that is
                // denied a SecurityException is thrown, and the dialer opens with the number
                // prefilled instead.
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
        phoneDialog.show();
    }

    private void signUpNow() {
        // Records a click event with the analytics service, then follows the same login branch as
        // the sign-up text.
        StatService.onEvent(this, "click_enrollment", "在线报名", 1);
        if (!F.isLogin()) {
            switchActivity(CarChooseActivity.class, null);
        } else {
            loadData(API.GET_ENROLLMENTORDERS, true);
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Only the detail request gets an extra parameter, the coach id from the intent; every
        // request is then handed to loadData.
        switch (param.getApi()) {
            case GET_COACH_DETAIL:
                param.addParam("userId", mId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result leaves the screen unchanged.
        if (result == null) {
            return;
        }

        switch (api) {
            case GET_COACH_DETAIL:
                resultCoachDetail = fromJson(result, ResultCoachDetail.class);
                // A failed reply only shows a toast, so the header keeps its layout defaults and
                // the web view stays blank.
                if (!resultCoachDetail.isSuccess()) {
                    showToast(resultCoachDetail.getFriendlyMessage());
                    return;
                }
                ImageLoaderUtil.display(this, resultCoachDetail.getData().getAvatar(), img, options);
                reviewName.setText(resultCoachDetail.getData().getName());
                address.setText(resultCoachDetail.getData().getTrainingBaseName());
                specialty.setText(resultCoachDetail.getData().getTag());
                rbRating.setRating(resultCoachDetail.getData().getStarCount());


                // Car types arrive as one comma-separated string, and each piece becomes a
                // non-clickable radio button appended to the flow group. For example, "C1, C2"
                // yields the buttons "C1" and "C2" after trimming.
                String data = resultCoachDetail.getData().getDriverCarTypeDescribe();
                String[] split = data.split(",");
                for (int i = 0; i < split.length; i++) {
                    RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton_buy_class, null);
                    rb.setText(split[i].trim());
                    rb.setClickable(false);
                    flowRadioGroup.addView(rb);
                }

                // The page loads after the header is filled, using the URL from the same reply.
                mWebView.loadUrl(resultCoachDetail.getData().getDetailedURL());
                break;

            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                // An empty enrollment history sends the user to choose a car. Otherwise the parsed
                // orders go to the orders screen as a Serializable extra under "enrollmentOrders".
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentOrders", enrollmentOrders);
                    switchActivity(EnrollmentOrdersActivity.class, bundle);
                }
                break;
        }
    }


    public void onRefresh() {
        // Reloads whatever page the web view currently shows; the coach detail request is not
        // repeated.
        mWebView.reload();
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coach_detail;
    }
}
