package com.talsatix.ttxcclub.view;

import android.app.Activity;

import com.talsatix.ttxcclub.model.MenuPopwindowBean;

import java.util.List;

/**
 * The home page's top-right menu (消息 / 分享 / 收付款): the same icon-and-text pop-up as
 * MenuPopwindow, shown below the menu button.
 */
public class MenuPopwindowBlack extends MenuPopwindow {

    public MenuPopwindowBlack(Activity context, List<MenuPopwindowBean> list) {
        super(context, list);
    }
}
