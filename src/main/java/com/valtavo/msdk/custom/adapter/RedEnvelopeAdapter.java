/*
 * Drives a vertical menu whose rows are built in code and reused through a ViewHolder kept in each
 * row's tag. Selection lives only in mSelectPosition. selectPosition stores the index and asks for
 * a redraw, so getView recolours every visible row. It then passes the chosen model to the
 * listener, and the same path serves both a tap and setFirstSelectPosition.
 */
package com.valtavo.msdk.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包导航菜单适配器
 * <p>
 * One row per menu entry: its icon (Glide) above its name. One row at a time is selected and drawn
 * highlighted. Tapping a row, or selecting one through setFirstSelectPosition, selects it and
 * hands its model to the ItemClickListener, which loads the entry's page.
 */
public class RedEnvelopeAdapter extends BaseAdapter {
    private Context mContext;
    private List<BallMenuModel> mList = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * -1 while nothing is selected.
     */
    private int mSelectPosition = -1;

    public interface ItemClickListener {
        void onItemClick(BallMenuModel model);
    }

    public RedEnvelopeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself (not a copy), so later changes to it show on the next redraw.
     */
    public void setListData(List<BallMenuModel> list, ItemClickListener listener) {
        // Null becomes a new empty list so getCount returns 0. mSelectPosition is not reset here,
        // so after a new list the same index stays highlighted.
        mList = list == null ? new ArrayList<BallMenuModel>() : list;
        mItemClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Selects the row and opens its entry as a tap would. A position outside the list does
     * nothing.
     */
    public void setFirstSelectPosition(int position) {
        // With 3 entries only 0, 1 and 2 pass; -1 or 3 return before the selection or the listener
        // is touched.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        selectPosition(position);
    }

    private void selectPosition(int position) {
        mSelectPosition = position;
        // The redraw is requested before the listener runs, so the highlight is already queued
        // when the entry's page loads. The listener is called again even if this row was already
        // selected.
        notifyDataSetChanged();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mList.get(position));
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView builds a new row. Otherwise the holder stored with setTag at
        // creation is read back from the tag, so every row handed back here must have been made by
        // this method.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout itemLayout = new LinearLayout(mContext);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER);
            int padding = SODensityUtil.fromPxWidth(mContext, 16);
            itemLayout.setPadding(padding, padding, padding, padding);
            itemLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.icon = new ImageView(mContext);
            int iconSize = SODensityUtil.fromPxWidth(mContext, 64);
            itemLayout.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            holder.name = new TextView(mContext);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setIncludeFontPadding(false);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 22));
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = SODensityUtil.fromPxWidth(mContext, 8);
            itemLayout.addView(holder.name, nameParams);

            convertView = itemLayout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BallMenuModel model = mList.get(position);
        // A null or empty name shows as empty text rather than the text of a recycled row.
        holder.name.setText(TextUtils.isEmpty(model.getMenu_name()) ? "" : model.getMenu_name());
        if (!TextUtils.isEmpty(model.getIcon())) {
            Glide.with(mContext).load(model.getIcon()).into(holder.icon);
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous entry's icon
            // while this entry has none.
            holder.icon.setImageDrawable(null);
        }
        // 选中项高亮
        boolean selected = position == mSelectPosition;
        // Background and text colour are set on every bind, selected or not, so a recycled row
        // drops an old highlight.
        convertView.setBackgroundColor(selected ? Color.parseColor("#FFE9E9") : Color.TRANSPARENT);
        holder.name.setTextColor(selected ? Color.parseColor("#DF3435") : Color.parseColor("#333333"));

        // A new listener is set on each bind so it captures this bind's final position, not the
        // one the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the two views getView fills on each bind, so rebinding a row skips building its layout
     * again.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
