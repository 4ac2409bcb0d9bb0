/*
 * Shows a list of enrollment orders, reloads it from GET_ENROLLMENTORDERS each time the screen
 * resumes or a photo upload returns OK, and gives each row actions to pay, upload photos or
 * cancel. The inner adapter draws rows from the same list object that disposeResult refills. Its
 * button handlers copy the tapped row's orderId and price fields into activity fields before they
 * start a request or another screen. initParams later reads orderId to build the continue-pay and
 * cancel requests, so orderId must be set before loadData is called for those APIs.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名订单界面
 */
public class EnrollmentOrdersActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Written by the submit, photo and cancel handlers from the tapped row, and read by
     * initParams. Its value is whichever row was tapped last.
     */
    private String orderId;
    private ListView listview_enrollment_orders;
    private EnrollmentOrdersAdapter enrollmentOrdersAdapter;
    /**
     * This list object is shared by reference with the adapter and is changed in place by clear
     * and addAll. Replacing it with a new list would leave the adapter drawing the old one.
     */
    private List<EnrollmentOrders.Data.EnrollmentHistory> enrollmentHistorys;
    private EnrollmentOrders enrollmentOrders;
    private TextView text_record_count;
    private int clickPosition;
    private int isMotorbike;
    private int drivingSchoolId;
    /**
     * These price and expiry fields are filled by the submit handler just before they go into the
     * bundle. Apart from realprice, each one already carries its ￥ prefix.
     */
    private String expireTime;
    private String jdBaiTiaoRealPrice;
    private String originalPrice;
    private String realprice;
    private String label;
    private int listposition;

    @Override
    protected void init() {
        // initView must run first, because setListener registers on listview_enrollment_orders,
        // which initView assigns. In the other order it would throw a NullPointerException.
        initView();
        setListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        text_record_count = (TextView) findViewById(R.id.text_record_count);
        listview_enrollment_orders = (ListView) findViewById(R.id.listview_enrollment_orders);
        // The list starts empty, so the adapter reports zero rows until the first
        // GET_ENROLLMENTORDERS response arrives.
        enrollmentHistorys = new ArrayList<>();
        enrollmentOrdersAdapter = new EnrollmentOrdersAdapter(this, enrollmentHistorys);
        listview_enrollment_orders.setAdapter(enrollmentOrdersAdapter);
    }

    /**
     * 加载额外数据
     */
    private void loadExtraData() {
        // With no extras it returns early and leaves enrollmentOrders null. Otherwise it reads the
        // serialized object stored under the key "enrollmentOrders".
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        enrollmentOrders = (EnrollmentOrders) bundle.getSerializable("enrollmentOrders");
    }

    /**
     * 初始化网络请求参数
     *
     * @param param
     */
    @Override
    protected void initParams(MParam param) {
        // Both order APIs need only orderId, taken from the field the row handlers set. Any other
        // API passes through with no params added here.
        switch (param.getApi()) {
            case ENROLLMENT_CONTINUEPAY:
                param.addParam("orderId", orderId);
                break;
            case POST_ENROLLMENT_CANCEL_ORDER:
                param.addParam("orderId", orderId);
                break;
        }
        // The request is sent for every API, including those the switch does not match.
        loadData(param);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Each id must exist in the activity layout, or findViewById returns null and
        // setOnClickListener throws.
        int mIds[] = {R.id.go_on_signup, R.id.btn_back};
        for (int mId : mIds) {
            findViewById(mId).setOnClickListener(this);
        }
        listview_enrollment_orders.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.go_on_signup:
                // Passes a null bundle, so CarChooseActivity starts without extras.
                switchActivity(CarChooseActivity.class, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ADD_PHOTO is the request code used for both AddPhotoActivity launches below. Only a
        // successful return from that screen reloads the list here.
        super.onActivityResult(requestCode, resultCode, data);
        // ADD_PHOTO is the request code used for both AddPhotoActivity launches below; only a
        // successful return from that screen reloads the list here.
        if (resultCode == RESULT_OK && requestCode == RequestCode.ADD_PHOTO) {
            onRefreshList();
        }
    }

    protected void onRefreshList() {
        // The response is handled in disposeResult, which replaces the list contents rather than
        // appending to them.
        loadData(API.GET_ENROLLMENTORDERS, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the list reloads on every resume, it also refreshes after returning from the
        // payment, detail or car-choice screens. After an OK photo upload, onActivityResult runs
        // before onResume, so both issue a load.
        onRefreshList();
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is ignored and leaves the list and count as they were.
        if (result == null) return;
        switch (api) {
            case GET_ENROLLMENTORDERS:
                // The new data replaces the old list. For example, three histories give the header
                // "您共有3次报名记录".
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                enrollmentHistorys.clear();
                enrollmentHistorys.addAll(enrollmentOrders.getData().getEnrollmentHistorys());
                enrollmentOrdersAdapter.notifyDataSetChanged();
                int count = enrollmentHistorys.size();
                text_record_count.setText("您共有" + count + "次报名记录");
                break;
            case POST_ENROLLMENT_CANCEL_ORDER:
                Result result1 = fromJson(result, Result.class);
                // On failure the message is shown and the list is not reloaded. On success the
                // same message is shown, then the list reloads so the cancelled row shows its new
                // status.
                if (!result1.isSuccess()) {
                    showToast(result1.getFriendlyMessage());
                    return;
                }
                showToast(result1.getFriendlyMessage());
                onRefreshList();
                break;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The whole history is passed under "EnrollmentHistory". Position maps directly into
        // enrollmentHistorys because the list has no header rows.
        bundle.putSerializable("EnrollmentHistory", enrollmentHistorys.get(position));
        if (enrollmentHistorys.get(position).getEnrollmentTemplate() == 2) {
            switchActivity(OnlineOrderDetailForGaoAnActivity.class, bundle);
        } else {
            switchActivity(OnlineOrderDetailActivity.class, bundle);
        }
    }

    /**
     * As an inner class, the adapter can call getResources and switchActivity and write the
     * activity's order fields from its click handlers.
     */
    class EnrollmentOrdersAdapter extends BaseAdapter {
        private Context mContext;
        private List<EnrollmentOrders.Data.EnrollmentHistory> enrollmentHistory;

        public EnrollmentOrdersAdapter(Context context, List<EnrollmentOrders.Data.EnrollmentHistory> enrollmentHistory) {
            this.mContext = context;
            this.enrollmentHistory = enrollmentHistory;
        }

        @Override
        public int getCount() {
            return enrollmentHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return enrollmentHistory.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        class ViewHolder {
            TextView text_orderid, text_name, text_realPrice, text_trainpricename, text_statustxt, tv_time;
            TextView btn_delete, btn_submit, btn_cancel, btn_up_photo;
            LinearLayout layout_submit, layout_content, layout_real_price;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A holder is built only when a row is inflated. Recycled rows get theirs back from
            // the tag, so every field below must be reset on each call.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the row root's layout params from XML are not
                // resolved against the ListView.
                convertView = layoutInflater.inflate(R.layout.item_order_enrollment, null);
                holder = new ViewHolder();
                holder.text_orderid = (TextView) convertView.findViewById(R.id.text_orderid);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_realPrice = (TextView) convertView.findViewById(R.id.text_realPrice);
                holder.text_trainpricename = (TextView) convertView.findViewById(R.id.text_trainpricename);
                holder.text_statustxt = (TextView) convertView.findViewById(R.id.text_statustxt);
                holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
                holder.btn_submit = (TextView) convertView.findViewById(R.id.btn_submit);
                holder.btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);
                holder.btn_up_photo = (TextView) convertView.findViewById(R.id.btn_up_photo);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.layout_submit = (LinearLayout) convertView.findViewById(R.id.layout_submit);
                holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                holder.layout_real_price = (LinearLayout) convertView.findViewById(R.id.layout_real_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text_trainpricename.setText(enrollmentHistory.get(position).getTrainPriceName());
            holder.text_orderid.setText(enrollmentHistory.get(position).getOrderId());
            holder.text_name.setText(enrollmentHistory.get(position).getName());
            holder.text_realPrice.setText("￥" + enrollmentHistory.get(position).getPaymentAmount());
            holder.tv_time.setText(enrollmentHistory.get(position).getCreated());
            // Status 1 and any other value except 2 render alike: white background, black status
            // text, and submit, delete and the action bar hidden. Status 2 gets the tinted
            // background and the submit button.
            int status = enrollmentHistory.get(position).getStatus();
            // The cancel button is set on every row before the switch, so a recycled view does not
            // keep the previous row's state.
            holder.btn_cancel.setVisibility(enrollmentHistory.get(position).isCanCancelOrder() ? View.VISIBLE : View.GONE);
            switch (status) {
                case 1:
                    holder.layout_content.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.text_statustxt.setTextColor(getResources().getColor(R.color.order_text_black));
                    holder.text_statustxt.setText(enrollmentHistory.get(position).getStatusTxt());
                    holder.btn_submit.setVisibility(View.GONE);
                    holder.btn_delete.setVisibility(View.GONE);
                    // Hiding the action bar here is provisional. It is recomputed below once all
                    // four button states are known.
                    holder.layout_submit.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.layout_content.setBackgroundColor(getResources().getColor(R.color.online_order_item_bg));
                    holder.text_statustxt.setTextColor(getResources().getColor(R.color.tvTitle));
                    holder.text_statustxt.setText(enrollmentHistory.get(position).getStatusTxt());
                    holder.btn_delete.setVisibility(View.GONE);
                    holder.btn_submit.setVisibility(View.VISIBLE);
                    holder.layout_submit.setVisibility(View.VISIBLE);

                    // This listener is attached only for status 2. A recycled row with another
                    // status keeps the old listener, but its submit button is GONE and cannot be
                    // tapped.
                    holder.btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isMotorbike = enrollmentHistory.get(position).getIsMotorbike();
                            drivingSchoolId = enrollmentHistory.get(position).getDrivingSchoolId();
                            orderId = enrollmentHistory.get(position).getOrderId();
                            // Stored without the symbol. The ￥ is added when the value is put into
                            // the bundle.
                            realprice = enrollmentHistory.get(position).getPaymentAmount() + "";
                            expireTime = enrollmentHistory.get(position).getExpireTime();
                            // The points money is subtracted from the parsed price. For example,
                            // "1000" and 50 give "￥950.0". A non-numeric string throws
                            // NumberFormatException and a null one throws NullPointerException.
                            jdBaiTiaoRealPrice = "￥" + (Float.parseFloat(enrollmentHistory.get(position).getJdBaiTiaoRealPrice()) - enrollmentHistory.get(position).getPaymentPointEqualMoeny());
                            originalPrice = "￥" + enrollmentHistory.get(position).getOriginalPrice();
                            // Orders that need no ID upload go straight to payment. Otherwise
                            // AddPhotoActivity is started for a result, with the payment fields
                            // too, so an OK return triggers onActivityResult's refresh.
                            if (!enrollmentHistory.get(position).getNeedUploadIdInfo()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", orderId);
                                bundle.putString("expireTime", expireTime);
                                bundle.putString("jdBaiTiaoRealPrice", jdBaiTiaoRealPrice);
                                bundle.putString("originalPrice", originalPrice);
                                bundle.putString("realprice", "￥" + realprice);
                                bundle.putInt("drivingSchoolId", drivingSchoolId);
                                bundle.putInt("isMotorbike", isMotorbike);
                                switchActivity(ConfirmPaymentActivity.class, bundle);
                            } else {
                                isMotorbike = enrollmentHistory.get(position).getIsMotorbike();
                                orderId = enrollmentHistory.get(position).getOrderId();
                                String applicationTypeId = enrollmentHistory.get(position).getApplicationTypeId();
                                String nativeNamedt = enrollmentHistory.get(position).getNativeNamedt();
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", orderId);
                                bundle.putInt("isMotorbike", isMotorbike);
                                bundle.putString("applicationTypeId", applicationTypeId);
                                bundle.putString("nativeNamedt", nativeNamedt);
                                bundle.putString("expireTime", expireTime);
                                bundle.putString("jdBaiTiaoRealPrice", jdBaiTiaoRealPrice);
                                bundle.putString("originalPrice", originalPrice);
                                bundle.putString("realprice", "￥" + realprice);
                                bundle.putInt("drivingSchoolId", drivingSchoolId);
                                switchActivityForResult(AddPhotoActivity.class, RequestCode.ADD_PHOTO, bundle);
                            }

                        }
                    });
                    break;
                default:
                    holder.layout_content.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.text_statustxt.setText(enrollmentHistory.get(position).getStatusTxt());
                    holder.text_statustxt.setTextColor(getResources().getColor(R.color.order_text_black));
                    holder.btn_submit.setVisibility(View.GONE);
                    holder.btn_delete.setVisibility(View.GONE);
                    holder.layout_submit.setVisibility(View.GONE);
                    break;
            }
            // This listener is attached to every row whatever its status. Its bundle holds only
            // the order identity fields, no prices. Visibility is not set here, so it keeps the
            // value from the layout or the recycled view.
            holder.btn_up_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isMotorbike = enrollmentHistory.get(position).getIsMotorbike();
                    orderId = enrollmentHistory.get(position).getOrderId();
                    String applicationTypeId = enrollmentHistory.get(position).getApplicationTypeId();
                    String nativeNamedt = enrollmentHistory.get(position).getNativeNamedt();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    bundle.putInt("isMotorbike", isMotorbike);
                    bundle.putString("applicationTypeId", applicationTypeId);
                    bundle.putString("nativeNamedt", nativeNamedt);
                    switchActivityForResult(AddPhotoActivity.class, RequestCode.ADD_PHOTO, bundle);
                }
            });
            // The action bar is shown if any one of the four buttons is not hidden, as
            // Utils.isViewHide reports. For example, a status 1 row that can be cancelled shows
            // the bar even though case 1 hid it.
            if (Utils.isViewHide(holder.btn_delete) && Utils.isViewHide(holder.btn_submit)
                    && Utils.isViewHide(holder.btn_cancel) && Utils.isViewHide(holder.btn_up_photo)) {
                holder.layout_submit.setVisibility(View.GONE);
            } else {
                holder.layout_submit.setVisibility(View.VISIBLE);
            }
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderId must be set before loadData, because initParams reads it to build
                    // the cancel request. The result comes back in disposeResult.
                    orderId = enrollmentHistory.get(position).getOrderId();
                    clickPosition = position;
                    loadData(API.POST_ENROLLMENT_CANCEL_ORDER, true);
                }
            });
            //报名模板为 2 时隐藏价格栏
            if (enrollmentHistory.get(position).getEnrollmentTemplate() == 2) {
                // Both branches run on every bind, so a recycled row always gets the visibility
                // its own template needs.
                Utils.hideViewIfNeed(holder.layout_real_price);
            } else {
                Utils.showViewIfNeed(holder.layout_real_price);
            }
            return convertView;
        }
    }


    @Override
    protected int getLayoutResID() {
        // This layout must contain text_record_count, listview_enrollment_orders, go_on_signup and
        // btn_back, which initView and setListener look up.
        return R.layout.activity_enrollment_orders;
    }
}
