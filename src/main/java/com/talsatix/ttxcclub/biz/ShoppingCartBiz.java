package com.talsatix.ttxcclub.biz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.ShoppingCartBean;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.talsatix.ttxcclub.view.IconFontTextView;

import java.util.List;
import java.util.Map;

/**
 * Check, edit and quantity rules of the shopping cart. The cart's items are kept per shop id
 * (StoreInfo.getShopId(), the same value as ShoppingCartBean.getStoreID()).
 */
public class ShoppingCartBiz {

    /** True when the shop has no item left that is not deleted, so its group is hidden. */
    public static boolean checkChildenDel(StoreInfo storeInfo, Map<Integer, List<ShoppingCartBean>> datas) {
        List<ShoppingCartBean> beans = datas.get(storeInfo.getShopId());
        if (beans == null) {
            return true;
        }
        for (ShoppingCartBean bean : beans) {
            if (!bean.isDeleted()) {
                return false;
            }
        }
        return true;
    }

    /** True when the shop has items and every one of them is checked. */
    public static boolean checkChilden(StoreInfo storeInfo, Map<Integer, List<ShoppingCartBean>> datas) {
        List<ShoppingCartBean> beans = datas.get(storeInfo.getShopId());
        if (beans == null || beans.isEmpty()) {
            return false;
        }
        for (ShoppingCartBean bean : beans) {
            if (!bean.isGoodsCheckStatus()) {
                return false;
            }
        }
        return true;
    }

    /** Shows the check box as ticked or not. */
    public static void checkItem(boolean checked, ImageView imageView) {
        imageView.setBackgroundResource(checked ? R.mipmap.radio_box_check : R.mipmap.radio_box);
    }

    /** In edit mode the quantity editor shows in place of the item's info. */
    public static void checkEdit(boolean editShow, RelativeLayout edit, LinearLayout info) {
        edit.setVisibility(editShow ? View.VISIBLE : View.GONE);
        info.setVisibility(editShow ? View.GONE : View.VISIBLE);
    }

    /** A tap on a shop's box: ticks all its items, or unticks them all when all were ticked. */
    public static void checkStore(Map<Integer, List<ShoppingCartBean>> datas, StoreInfo storeInfo) {
        boolean check = !checkChilden(storeInfo, datas);
        storeInfo.setStoreCheckStatus(check);
        List<ShoppingCartBean> beans = datas.get(storeInfo.getShopId());
        if (beans != null) {
            for (ShoppingCartBean bean : beans) {
                bean.setGoodsCheckStatus(check);
                bean.setStoreCheckStatus(check);
            }
        }
    }

    /** A tap on an item's box flips it; its shop is no longer all ticked when it is unticked. */
    public static void checkOne(ShoppingCartBean bean, List<StoreInfo> storeInfos) {
        bean.setGoodsCheckStatus(!bean.isGoodsCheckStatus());
        if (!bean.isGoodsCheckStatus()) {
            for (StoreInfo storeInfo : storeInfos) {
                if (storeInfo.getShopId() == bean.getStoreID()) {
                    storeInfo.setStoreCheckStatus(false);
                }
            }
        }
    }

    /** Ticks or unticks every shop and item, and the all box with them. */
    public static void selectAll(Map<Integer, List<ShoppingCartBean>> datas, List<StoreInfo> storeInfos,
                                 ImageView imageView, boolean select) {
        for (StoreInfo storeInfo : storeInfos) {
            storeInfo.setStoreCheckStatus(select);
        }
        for (List<ShoppingCartBean> beans : datas.values()) {
            for (ShoppingCartBean bean : beans) {
                bean.setGoodsCheckStatus(select);
                bean.setStoreCheckStatus(select);
            }
        }
        checkItem(select, imageView);
    }

    /** 编辑 puts every item in edit mode and the button reads 完成; 完成 does the reverse. */
    public static void showEdit(Map<Integer, List<ShoppingCartBean>> datas, TextView button) {
        boolean edit = "编辑".equals(button.getText().toString());
        for (List<ShoppingCartBean> beans : datas.values()) {
            for (ShoppingCartBean bean : beans) {
                bean.setGoodsEditShow(edit);
            }
        }
        button.setText(edit ? "完成" : "编辑");
    }

    /** + adds one; − takes one away, never below 1. */
    public static void editGoodsInfo(boolean add, ShoppingCartBean bean, IconFontTextView button) {
        int amount = bean.getAmount();
        if (add) {
            bean.setAmount(amount + 1);
        } else if (amount > 1) {
            bean.setAmount(amount - 1);
        }
    }
}
