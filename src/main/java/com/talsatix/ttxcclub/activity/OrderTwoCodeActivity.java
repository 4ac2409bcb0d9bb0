/*
 * Shows a QR code for each merchant entry of one order and polls the order's status every second
 * to refresh them. init reads orderId and pay from the extras, sets up a list with pulling
 * disabled, asks for permission to write system settings or raises brightness to the maximum, then
 * starts MyRun after 10 ms. Each MyRun pass requests GET_ORDER_STATUS and reposts itself;
 * disposeResult refills the shared list, and TwoCodeItemAdapter builds a QR bitmap and a status
 * hint for each row. Back handling depends on pay, and onDestroy removes the pending callback to
 * stop polling.
 */
package com.talsatix.ttxcclub.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetOrderStatus;
import com.talsatix.ttxcclub.util.DensityUtil;
import com.talsatix.ttxcclub.util.EncodingUtils;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单二维码界面
 */
public class OrderTwoCodeActivity extends DataLoadActivity
        implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {
    private WaterDropListView listView;
    private List<ResultGetOrderStatus.Data.Items> mlist;
    /**
     * MyRun keeps polling only while this differs from 2; it starts at the int default 0.
     */
    private int status;
    private TwoCodeItemAdapter adapter;
    private String orderId;
    private int pay;
    /**
     * Created while the activity is constructed on the main thread, so MyRun, the requests it
     * starts and the list updates all run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private MyRun myrun = new MyRun();


    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        mHandler.postDelayed(myrun, 10);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, orderId stays null and pay stays 0, so back handling takes the
        // onBackPressed path.
        if (bundle==null) return;
        orderId = bundle.getString("orderId");
        pay = bundle.getInt("pay");
    }

    /**
     * Left empty because pull refresh and load-more are disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void initView() {
        listView = (WaterDropListView) findViewById(R.id.two_code_order_list);
        mlist = new ArrayList<>();
        adapter = new TwoCodeItemAdapter(this, mlist);
        listView.setAdapter(adapter);
        /*设置上拉下拉属性*/
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        // From API 23 writing system brightness needs the user-granted setting, so without it the
        // user is sent to the settings page and brightness is not changed on this pass. Below API
        // 23 brightness is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                setBrightness(255);
            }

        }
    }

    /**
     * 设置系统屏幕亮度及当前窗口的屏幕亮度
     *
     * @param brightness 亮度值 (0-255)
     */
    public void setBrightness(int brightness) {
        ContentResolver resolver = getContentResolver();
        // Writes the system-wide brightness first, then the current window's own value below,
        // which applies to this screen.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);

        try {
            Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        /*设置Activity的亮度属性*/
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Maps 0-255 to 0.0-1.0, so 255 gives 1.0 and 128 about 0.502. The float casts avoid
        // integer division, which would give 0 for every value below 255.
        lp.screenBrightness = (float) brightness / (float) 255;

        this.getWindow().setAttributes(lp);


    }

    private void setListener() {
        int[] ids = new int[]{R.id.back_up};
        for (int id : ids) {
            ((View) findViewById(id)).setOnClickListener(this);
        }

    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ORDER_STATUS:
                param.addParam("orderId", orderId);
                break;
        }

        loadData(param);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_up:

                // pay values 1 and 2 close this screen directly; any other value goes through the
                // normal back handling.
                if (pay == 1 || pay == 2){
                    finish();
                }else {
                    onBackPressed();
                }
                break;


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键,操作的代码
            if (pay == 1 || pay == 2){
                finish();
            }else {
                onBackPressed();
            }
            // Returning true consumes the back key, so the default back handling does not run as
            // well.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending MyRun so polling stops and no request is started after the activity
        // is destroyed.
        mHandler.removeCallbacks(myrun);
        super.onDestroy();
    }

    @Override
    protected void disposeResult(API action, String requestResult) {
        // The base handling runs before the null check and the status parsing.
        super.disposeResult(action, requestResult);
        if (requestResult == null) return;
        switch (action) {
            case GET_ORDER_STATUS:

                ResultGetOrderStatus result = fromJson(requestResult, ResultGetOrderStatus.class);

                // A failed response leaves the previous rows on screen.
                if (!result.isSuccess()) {
                    return;
                }
                // Clearing and refilling mlist keeps the same list object the adapter was built
                // on, so notifyDataSetChanged shows the new rows.
                mlist.clear();
                List<ResultGetOrderStatus.Data.Items> items = result.getData().getItems();
                mlist.addAll(items);
                adapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_two_code;
    }

    // 每秒轮询一次订单状态
    class MyRun implements Runnable {

        @Override
        public void run() {
            // Once status is 2 the task neither requests nor reposts itself, so polling ends.
            if (status != 2) {
                loadData(API.GET_ORDER_STATUS, false);
                // The next pass is scheduled when this one starts its request, so passes come
                // every 1000 ms whether or not the previous response has arrived.
                mHandler.postDelayed(myrun, 1000);
            }
        }
    }

    public class TwoCodeItemAdapter extends ArrayAdapter<ResultGetOrderStatus.Data.Items> {

        private List<ResultGetOrderStatus.Data.Items> itemses;
        private Context context;

        public TwoCodeItemAdapter(Context context, List<ResultGetOrderStatus.Data.Items> items) {
            super(context, 0, items);
            this.context = context;
            this.itemses = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered; recycled rows reuse their
            // ViewHolder from the tag.
            if (convertView == null) {

                // Inflating with a null parent means the row's root layout parameters are not
                // applied against the list.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_two_code, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ResultGetOrderStatus.Data.Items items = getItem(position);
            holder.setContent(items);
            return convertView;
        }


        private final class ViewHolder {
            TextView Name, orderNumber, sucsses;
            ImageView twocode;

            public ViewHolder(View view) {
                Name = (TextView) view.findViewById(R.id.item_two_code_tv_name);
                orderNumber = (TextView) view.findViewById(R.id.item_tv_order_number);
                sucsses = (TextView) view.findViewById(R.id.item_tv_succeed_hint);
                twocode = (ImageView) view.findViewById(R.id.item_two_code_order);
            }

            public void setContent(ResultGetOrderStatus.Data.Items item) {

                // 200 dp converted to pixels gives the square QR size; the bitmap is rebuilt on
                // every getView call, so each poll regenerates the codes of the visible rows.
                int dp = DensityUtil.dip2px(context, 200);
                Name.setText(item.getMerchantName());
                orderNumber.setText("消费号：" + item.getMerchantOrderId());
                Bitmap qrCodeBitmap = EncodingUtils.createQRCode(item.getQrCode(), dp, dp, null);
                twocode.setImageBitmap(qrCodeBitmap);
                sucsses.setVisibility(View.VISIBLE);

                // Status 6, 15 and 1 each select their own hint; any other status leaves the hint
                // visible but empty.
                if (item.getStatus() == 6) {
                    sucsses.setText("消费已完成");
                } else if (item.getStatus() == 15) {
                    sucsses.setText("支付处理中");
                } else if (item.getStatus() == 1) {
                    sucsses.setText("待消费");
                } else {
                    sucsses.setText("");
                }

            }
        }

    }

}
