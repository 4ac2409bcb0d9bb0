/*
 * A PopupWindow that lists MenuPopwindowBean entries, each shown as an icon and a text. Callers
 * attach a click listener through setOnItemClick and open or close the menu with showPopupWindow,
 * which toggles it.
 */
package com.talsatix.ttxcclub.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.MenuPopwindowBean;

import java.util.List;

/** A small pop-up menu (icon and text per entry) shown below the view that opens it. */
public class MenuPopwindow extends PopupWindow {
    private final ListView listView;

    public MenuPopwindow(final Activity context, List<MenuPopwindowBean> list) {
        // The content view is inflated without a parent, and the window wraps its content.
        super(LayoutInflater.from(context).inflate(R.layout.menu_popwindow, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = (ListView) getContentView().findViewById(R.id.menu_popwindow_list);
        // Resource id 0 is never inflated, because getView builds each row from
        // item_menu_popwindow itself.
        listView.setAdapter(new ArrayAdapter<MenuPopwindowBean>(context, 0, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated once and reused whenever the list hands back a convertView.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_popwindow, parent, false);
                }
                MenuPopwindowBean bean = getItem(position);
                ((ImageView) convertView.findViewById(R.id.menu_popwindow_item_icon)).setImageResource(bean.getIcon());
                ((TextView) convertView.findViewById(R.id.menu_popwindow_item_text)).setText(bean.getText());
                return convertView;
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        // A focusable, outside-touchable window with a background drawable closes on touches
        // outside it; the transparent color leaves the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showPopupWindow(View parent) {
        // A second call while the menu is showing closes it instead of showing it again.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }
}
