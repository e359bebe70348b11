/*
 * Backs a list widget with a plain string array, making one styled TextView per string without a
 * view holder. The array is swapped whole by notifyUserDataChange, and both it and the constructor
 * turn null into an empty array, so getCount returns 0 instead of throwing. The click callback
 * receives exactly the string drawn in the row.
 */
package com.valtavo.msdk.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuConfigCallback;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 开发者界面配置列表适配器
 * <p>
 * One text row per entry of the developer panel's "label : value" list. Tapping a row hands its
 * whole text to the XiPuConfigCallback.
 */
public class ConfigAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mItems;
    private XiPuConfigCallback mXiPuConfigCallback;

    public ConfigAdapter(Context context, String[] items, XiPuConfigCallback callback) {
        mContext = context;
        // Null becomes an empty array so the length read in getCount is always available.
        mItems = items == null ? new String[]{} : items;
        mXiPuConfigCallback = callback;
    }

    /**
     * Replaces the whole list and redraws it.
     */
    public void notifyUserDataChange(String[] items) {
        mItems = items == null ? new String[]{} : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled TextView keeps the padding, colour and size it got when it was made, so only
        // its text and listener are set again below.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            int padding = SODensityUtil.fromPxWidth(mContext, 12);
            textView.setPadding(0, padding, 0, padding);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 24));
        }
        final String info = mItems[position];
        textView.setText(info);
        // The listener is replaced on every bind, because a recycled view would otherwise report
        // the text of the row it showed before.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuConfigCallback != null) {
                    mXiPuConfigCallback.configListItemClick(info);
                }
            }
        });
        return textView;
    }
}
