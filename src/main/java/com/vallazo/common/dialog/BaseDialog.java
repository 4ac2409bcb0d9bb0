package com.vallazo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vallazo.common.R;
import com.vallazo.common.effects.EffectsType;

/**
 * Base of the app's dialogs. A subclass calls init() from its constructor, which sets the layout of
 * getLayoutResID(), then runs initView() (where the subclass finds its views and sets mainView) and
 * setListener(). When shown, mainView plays the effect of initEffectsType(), if any.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    /** The dialog's main view (the one the entrance effect plays on). */
    protected View mainView;

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected void init() {
        setContentView(getLayoutResID());
        initView();
        setListener();
    }

    protected abstract int getLayoutResID();

    protected abstract void initView();

    /** Sets up the listeners; subclasses call super first. */
    protected void setListener() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EffectsType type = initEffectsType();
                if (type != null && mainView != null) {
                    type.start(mainView);
                }
            }
        });
    }

    /** The entrance effect; none by default. */
    protected EffectsType initEffectsType() {
        return null;
    }
}
