/*
 * Lists configuration options and marks as selected every option whose value equals configValue.
 * Each row shows either the check icon or the uncheck icon next to the option name. Calling
 * setConfigValue changes the selection and triggers a redraw. Until it is called, the selection is
 * the value 1.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.ConfigOption;
import com.talsatix.ttxcclub.view.IconFontTextView;

import java.util.List;

/**
 * 配置信息列表
 */
public class ConfigOptionsAdapter extends ArrayAdapter<ConfigOption> {

    private Context context;
    /**
     * Defaults to 1, so an option with value 1 shows as checked before any call to setConfigValue.
     */
    private int configValue = 1;

    public ConfigOptionsAdapter(Context context, List<ConfigOption> data) {
        super(context, 0, data);
        this.context = context;
    }


    public void setConfigValue(int configValue) {
        this.configValue = configValue;
        // Redrawing is needed because visible rows only update their icons when they are bound
        // again.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_config_option, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        return convertView;
    }


    private final class ViewHolder {
        IconFontTextView iftCheckFlag;
        IconFontTextView iftUncheckFlag;
        TextView tvConfigName;

        public ViewHolder(View convertView) {
            iftCheckFlag = (IconFontTextView) convertView.findViewById(R.id.item_config_option_check_flag);
            iftUncheckFlag = (IconFontTextView) convertView.findViewById(R.id.item_config_option_uncheck_flag);
            tvConfigName = (TextView) convertView.findViewById(R.id.item_config_option_name);
        }

        public void setContent(ConfigOption item) {
            // Exactly one of the two icons is visible per row. For example, with configValue 2 and
            // options valued 1, 2 and 3, only the second row shows the check icon, and options
            // with equal values would all show it.
            iftCheckFlag.setVisibility(item.getValue() == configValue ? View.VISIBLE : View.GONE);
            iftUncheckFlag.setVisibility(item.getValue() != configValue ? View.VISIBLE : View.GONE);
            tvConfigName.setText(item.getName());
        }

    }
}
