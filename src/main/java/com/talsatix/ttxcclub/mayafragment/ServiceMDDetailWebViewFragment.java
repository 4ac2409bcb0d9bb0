/*
 * Shows one door shop's detail: a WebView loads the shop's detail page and header views show its
 * name, distance, address and picture. init builds the WebView and its JavaScript bridge, reads
 * the "id" argument and requests GET_DOOR_SHOP_DETAIL; initParams adds the id and the user's
 * position from F before each request is sent. disposeResult fills the header, loads the detail
 * URL and stores the shop's coordinates, which the navigation sheet later hands to an installed
 * map app. The sign-up button checks login and either opens car choice or fetches enrollment
 * orders, whose result picks the next screen.
 */
package com.talsatix.ttxcclub.mayafragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.ElectronicJournalActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.fragment.DataLoadFragment;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultBaseDetail;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Data loading is delegated to DataLoadFragment, which calls back into initParams to fill each
 * request and disposeResult to handle its response.
 */
public class ServiceMDDetailWebViewFragment extends DataLoadFragment implements View.OnClickListener {

    /**
     * Stays null until the detail response is parsed, so the phone click is guarded against an
     * unloaded shop.
     */
    private ResultBaseDetail resultBaseDetail;
    private HTML5WebView mWebView;
    private String linkUrl;
    private String mId;
    private TextView reviewName, distance, address, signUp;
    private ImageView img;
    private JavascriptBridge jsb;
    /**
     * Shop coordinates used as the navigation destination; they hold 0.0 until a detail response
     * with data arrives.
     */
    private double longitude, latitude;
    private AlertView mMapOptionView;

    /**
     * The order matters: initView creates jsb inside initWebView, and addJavaMethods registers on
     * it, so moving addJavaMethods earlier would dereference a null bridge.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        addJavaMethods();
    }

    private void initView() {
        initWebView();
        initData();
    }

    /**
     * Lets page script open the journal screen; the callback returns a fixed JSON string to the
     * page.
     */
    private void addJavaMethods() {
        jsb.addJavaMethod("openOtherSvcInCulturePlate", new JavascriptBridge.Function() {
            public Object execute(JSONObject object) {
                openOtherSvcInCulturePlate();
                return "{\"ret\":123}";
            }
        });
    }

    private void openOtherSvcInCulturePlate() {
        switchActivity(ElectronicJournalActivity.class, null);
    }

    /**
     * With no arguments the method returns before any request, so the header and WebView stay
     * empty and mId stays null.
     */
    private void initData() {
        TextView title = (TextView) findViewById(R.id.View_title);
        IconFontTextView mTo = (IconFontTextView) findViewById(R.id.back_to);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        mId = bundle.getString("id");

        loadData(API.GET_DOOR_SHOP_DETAIL, true);
    }

    /**
     * The WebView is created in code and added to the R.id.new_webview container to fill it.
     */
    private void initWebView() {
        mWebView = new HTML5WebView(getActivity());
        ((LinearLayout) findViewById(R.id.new_webview)).addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);
        reviewName = (TextView) findViewById(R.id.tv_door_shop_name);
        distance = (TextView) findViewById(R.id.tv_door_shop_distance);
        address = (TextView) findViewById(R.id.tv_door_shop_address);
        signUp = (TextView) findViewById(R.id.tv_sign_up);
        img = (ImageView) findViewById(R.id.id_img_goodsimg);

        jsb = new JavascriptBridge(mWebView);

        // Both handlers do no Java-side work and only return the fixed JSON string, so page calls
        // to them get a reply.
        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {
            public Object execute(JSONObject object) {
                return "{\"ret\":123}";
            }
        });

        jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function() {
            public Object execute(JSONObject object) {
                return "{\"ret\":123}";
            }
        });
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Returning true for every URL keeps all navigation inside this app: tel links go to the
        // dialer, PDFs go to a separate viewer, and anything else is loaded into this same
        // WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toLowerCase().startsWith("tel:")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if (url.toLowerCase().endsWith(".pdf")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(getActivity(), WebViewUploadPdfActivity.class);
                    bundle.putString("stepUrl", url);
                    bundle.putString("title", "详情");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });
        // Item positions follow the array order, so 0 is the first option (Baidu Map) and 1 the
        // second (AMap); cancel returns early.
        mMapOptionView = new AlertView(null, null, "取消", null, new String[]{"使用百度地图导航", "使用高德地图导航"}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) return;
                if (o == mMapOptionView) {
                    switch (position) {
                        case 0:
                            launchBaiduMap();
                            break;
                        case 1:
                            launchGaoDeMap();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Each listed view must exist in the layout, since findViewById's result is dereferenced
     * directly.
     */
    private void setListener() {
        int[] ids = new int[]{R.id.back_to, R.id.ll_door_shop_item_phone, R.id.tv_sign_up, R.id.ll_door_shop_item_navi};

        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_door_shop_item_navi:
                mMapOptionView.show();
                break;
            // The phone number is read from the latest detail response, so nothing happens until
            // it has loaded with data.
            case R.id.ll_door_shop_item_phone:
                if (resultBaseDetail != null && resultBaseDetail.getData() != null) {
                    showPhoneDialog(resultBaseDetail.getData().getPhone());
                }
                break;
            // Logged-out users go to car choice; logged-in users trigger an enrollment-orders
            // request handled in disposeResult.
            case R.id.tv_sign_up:
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
                break;
        }
    }

    /**
     * The dialog's text asks the user to confirm calling the number; the left button does nothing
     * in this listener.
     */
    private void showPhoneDialog(final String phone) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
        customAlertDialog.setLeftButton(R.string.cancel);
        customAlertDialog.setRightButton(R.string.ok);

        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("确认拨打" + phone + "？");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        customAlertDialog.addContentView(textView);
        customAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // ACTION_CALL needs the call-phone permission; if it is refused a
                // SecurityException is thrown and the fallback ACTION_DIAL only opens the dialer
                // with the number filled in, which needs no permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
        });
        customAlertDialog.show();
    }


    /**
     * Records a click_enrollment statistics event, then follows the same login check as the
     * sign-up click.
     */
    private void signUpNow() {
        StatService.onEvent(getActivity(), "click_enrollment", "在线报名", 1);
        if (!F.isLogin()) {
            switchActivity(CarChooseActivity.class, null);
        } else {
            loadData(API.GET_ENROLLMENTORDERS, true);
        }
    }

    /**
     * Only the detail request gets parameters here; the enrollment-orders request is sent with
     * whatever MParam already holds.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_DOOR_SHOP_DETAIL:
                param.addParam("id", mId);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                // An empty enrollment history sends the user to car choice; otherwise the whole
                // parsed object is passed on in the bundle.
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentOrders", enrollmentOrders);
                    switchActivity(EnrollmentOrdersActivity.class, bundle);
                }
                break;
            case GET_DOOR_SHOP_DETAIL:
                resultBaseDetail = fromJson(result, ResultBaseDetail.class);

                // A failure shows the server's message but does not stop processing; the data
                // check below still decides whether the views are filled.
                if (!resultBaseDetail.isSuccess()) {
                    showToast(resultBaseDetail.getFriendlyMessage());
                }
                if (resultBaseDetail.getData() == null) {
                    showToast("暂无");
                    // Returning here leaves longitude and latitude at their earlier values, 0.0 on
                    // first load.
                    return;
                } else {
                    linkUrl = resultBaseDetail.getData().getDetailedURL();
                    mWebView.loadUrl(linkUrl);
                    reviewName.setText(resultBaseDetail.getData().getName());
                    distance.setText(resultBaseDetail.getData().getDistance());
                    address.setText(resultBaseDetail.getData().getAddress());
                    ImageLoaderUtil.display(getActivity(), resultBaseDetail.getData().getPic(), img, options);
                    longitude = resultBaseDetail.getData().getLongitude();
                    latitude = resultBaseDetail.getData().getLatitude();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_md_detail;
    }

    /**
     * Reloads only the web page; the header views keep the data from the last detail response.
     */
    public void onRefresh() {
        mWebView.reload();
    }

    private void launchBaiduMap() {
        if (isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                // Both strings are "latitude,longitude"; for F.latitude 31.2 and F.longitude 121.4
                // the origin becomes "31.2,121.4".
                String latlng = F.latitude + "," + F.longitude;
                String latlng2 = latitude + "," + longitude;
                // The intent URI targets the Baidu Map package with driving mode, origin set to
                // the user's position and destination set to the shop's stored coordinates.
                Intent intent = Intent.parseUri("intent://map/direction?" +
                        "origin=latlng:" + latlng + "|name:我的位置" +
                        "&destination=latlng:" + latlng2 + "|name:终点" +
                        "&mode=driving&region=上海" +
                        "&src=com.example.app#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            // When the app is not installed the user gets a toast and the browser opens a map
            // download page instead.
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent MapIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(MapIntent);
        }
    }

    private void launchGaoDeMap() {
        // The LatLng only bundles the stored shop coordinates that are read back into the query
        // string below.
        LatLng endpoint = new LatLng(latitude, longitude);
        if (isAvilible(getActivity().getApplicationContext(), "com.autonavi.minimap")) {//传入指定应用包名
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例应用" + "&poiname=" + "我的目的地" + "&lat=" + endpoint.latitude + "&lon=" + endpoint.longitude + "&dev=" + 0);
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // Same fallback as the Baidu branch: toast, then open a web page in the browser.
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent MapIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(MapIntent);
        }
    }

    /**
     * Collects every installed package name and checks membership; a null package list leaves the
     * name list empty and the method returns false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从packageInfos中将包名逐一取出，放入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * The same placeholder drawable is shown while loading, for an empty URI and on failure;
     * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 100x100 picture takes 20,000
     * bytes rather than 40,000.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_bg_def)
            .showImageForEmptyUri(R.drawable.icon_bg_def)
            .showImageOnFail(R.drawable.icon_bg_def)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

}
