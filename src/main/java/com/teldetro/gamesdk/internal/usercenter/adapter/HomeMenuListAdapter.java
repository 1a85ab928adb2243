/*
 * Backs the user-center menu list, one row per UiConfig entry, each showing a label and an icon
 * loaded from a URL with Glide. getView inflates a row layout looked up by name through
 * ShUtils.addRInfo, keeps its child views in a ViewHolder stored as the row's tag, and then binds
 * the label, the icon and the selection styling. Besides the list, the adapter keeps a selected
 * index: setSelectPosition changes it and redraws the list, and getView reads it to highlight one
 * row and hide the dividers that touch it.
 */
package com.teldetro.gamesdk.internal.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.net.model.PersonalCenterConfig;
import com.teldetro.gamesdk.utils.ShUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 功能：用户中心菜单列表适配器
 */
public class HomeMenuListAdapter extends BaseAdapter {
    /**
     * Entries shown in order, so a row's position is its index here; getCount, getItem and getView
     * all read this list directly.
     */
    private List<PersonalCenterConfig.Data.UiConfig> mList;
    /**
     * Context
     */
    private Context mContext;

    /**
     * Starts at -1, which matches no row, so until a selection is made no row is highlighted and
     * every divider is visible.
     */
    private int mSelectPosition = -1;

    public HomeMenuListAdapter(Context context, List<PersonalCenterConfig.Data.UiConfig> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the view lookups only run
        // when a new row is inflated.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ShUtils.addRInfo(mContext,"layout","nof_list_item_home_menu"),parent,false);
            holder.imageViewIcon = convertView.findViewById(ShUtils.addRInfo(mContext,"id", "tanwan_iv_icon"));
            holder.textViewLabel= convertView.findViewById(ShUtils.addRInfo(mContext,"id", "tanwan_tv_label"));
            holder.root = convertView.findViewById(ShUtils.addRInfo(mContext,"id", "tanwan_rl_root"));
            holder.viewDivider = convertView.findViewById(ShUtils.addRInfo(mContext,"id","tanwan_view_divider"));

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textViewLabel.setText(mList.get(position).getLabel());
        // Any icon URL containing "gif" anywhere is loaded as an animated GIF, and its source data
        // is kept in the disk cache; every other URL uses Glide's default loading.
        if(mList.get(position).getIcon().contains("gif")){
            Glide.with(mContext).load(mList.get(position).getIcon()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageViewIcon);
        }else{
            Glide.with(mContext).load(mList.get(position).getIcon()).into(holder.imageViewIcon);
        }
        // For example, with row 3 selected, row 3 gets the light grey background and no divider,
        // row 2 keeps a transparent background but also hides its divider, and all other rows show
        // theirs.
        if (mSelectPosition == position) {
            holder.root.setBackgroundColor(Color.parseColor("#F4F4F4"));
            holder.viewDivider.setVisibility(View.INVISIBLE);
        } else if (position == mSelectPosition - 1) {
            holder.root.setBackgroundColor(Color.parseColor("#00000000"));
            holder.viewDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.root.setBackgroundColor(Color.parseColor("#00000000"));
            holder.viewDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Swaps the list without redrawing; the rows update the next time notifyDataSetChanged runs,
     * for example when setSelectPosition receives a new value.
     */
    public void setData(List<PersonalCenterConfig.Data.UiConfig> mList) {
        this.mList = mList;
    }

    /**
     * Redraws only when the index actually changes, so selecting the same row again does nothing.
     */
    public void setSelectPosition(int selectPosition) {
        if (this.mSelectPosition != selectPosition) {
            this.mSelectPosition = selectPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public List<PersonalCenterConfig.Data.UiConfig> getData() {
        return mList;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if the list is replaced.
        return position;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public class ViewHolder{
        ImageView imageViewIcon;
        TextView textViewLabel;
        View root;
        View viewDivider;
    }

}
