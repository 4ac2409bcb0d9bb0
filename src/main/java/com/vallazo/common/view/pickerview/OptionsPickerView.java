/*
 * Picker with up to three WheelViews fed by nested lists. Level 2 is indexed by the level-1
 * position, and level 3 by the level-1 and level-2 positions. setPicker must be called before
 * showing. It fills each wheel with the first group, hides wheels whose list is null, and installs
 * selection listeners that rebuild the lower wheels when linkage is on. The submit button reports
 * the three wheels' current indexes to the listener, and either button dismisses the picker.
 */
package com.vallazo.common.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallazo.common.R;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.OnItemSelectedListener;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;

/**
 * 一到三级联动的选项选择器，点确定后回调选中的各级序号
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    /**
     * 选中监听
     */
    public interface OnOptionsSelectListener {
        /**
         * Reports positions only; the caller looks them up in its own lists.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;
    private final TextView btnSubmit;

    /**
     * Kept so the selection listeners, which fire after setPicker returns, can rebuild the lower
     * wheels.
     */
    private ArrayList<T> mOptions1Items;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
    /**
     * When false, the lower wheels keep their first group whatever is selected above.
     */
    private boolean linkage;

    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        btnSubmit = (TextView) findViewById(R.id.pickerview_btn_submit);
        findViewById(R.id.pickerview_btn_cancel).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        wvOption1 = (WheelView) findViewById(R.id.pickerview_options1);
        wvOption2 = (WheelView) findViewById(R.id.pickerview_options2);
        wvOption3 = (WheelView) findViewById(R.id.pickerview_options3);
        setCancelable(true);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        // Single level: only wheel 1 is shown.
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    /**
     * @param linkage 是否联动：二级列表随一级选中项变化，三级随一、二级变化；不联动时固定显示第一组
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        this.linkage = linkage;

        wvOption1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        // setAdapter keeps the old index clamped to the new list, so each wheel is reset to 0
        // explicitly.
        wvOption1.setCurrentItem(0);
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            // Without linkage, this first group stays: options2 [[a1, a2], [b1]] always shows a1
            // and a2.
            wvOption2.setAdapter(new ArrayWheelAdapter<>(itemAt(options2Items, 0)));
            wvOption2.setCurrentItem(0);
        }
        if (options3Items != null) {
            wvOption3.setAdapter(new ArrayWheelAdapter<>(itemAt(itemAt(options3Items, 0), 0)));
            wvOption3.setCurrentItem(0);
        }

        wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // With linkage, selecting index 1 in [[a1, a2], [b1]] shows [b1] and resets level
                // 3 to the first group under that level-1 item. These callbacks fire when the
                // wheel is released, not while it scrolls.
                if (OptionsPickerView.this.linkage && mOptions2Items != null) {
                    wvOption2.setAdapter(new ArrayWheelAdapter<>(itemAt(mOptions2Items, index)));
                    wvOption2.setCurrentItem(0);
                    if (mOptions3Items != null) {
                        wvOption3.setAdapter(new ArrayWheelAdapter<>(itemAt(itemAt(mOptions3Items, index), 0)));
                        wvOption3.setCurrentItem(0);
                    }
                }
            }
        });
        wvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (OptionsPickerView.this.linkage && mOptions3Items != null) {
                    wvOption3.setAdapter(new ArrayWheelAdapter<>(
                            itemAt(itemAt(mOptions3Items, wvOption1.getCurrentItem()), index)));
                    wvOption3.setCurrentItem(0);
                }
            }
        });
    }

    /**
     * A missing or out-of-range group becomes an empty list, so the wheel shows nothing instead of
     * throwing. The list returned otherwise is the caller's own, not a copy.
     */
    private static <E> ArrayList<E> itemAt(ArrayList<ArrayList<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size()) {
            return new ArrayList<>();
        }
        return lists.get(index);
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        // Applies to all three wheels, hidden ones included.
        wvOption1.setCyclic(cyclic);
        wvOption2.setCyclic(cyclic);
        wvOption3.setCyclic(cyclic);
    }

    /**
     * 确定按钮的文字
     */
    public void setBtnSubmit(String text) {
        btnSubmit.setText(text);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Hidden wheels still report their current index; callers use only the levels they
        // supplied.
        if (v.getId() == R.id.pickerview_btn_submit && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
                    wvOption2.getCurrentItem(), wvOption3.getCurrentItem());
        }
        // Dismisses on cancel and on submit alike, with or without a listener.
        dismiss();
    }
}
