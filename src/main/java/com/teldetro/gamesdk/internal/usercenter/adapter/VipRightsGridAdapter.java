/*
 * Fills a grid of VIP rights, one cell per VipRightsBean.Data entry, each with a title, a status
 * line and an icon loaded with Glide. getView inflates the cell layout by name through
 * ShUtils.addRInfo, caches its views in a ViewHolder kept as the cell's tag, and rebinds every
 * field on each call. setData replaces the list and redraws the grid at once.
 */
package com.teldetro.gamesdk.internal.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.net.model.VipRightsBean;
import com.teldetro.gamesdk.utils.ShUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 功能：我的vip权益适配器
 */
public class VipRightsGridAdapter extends BaseAdapter {

    private List<VipRightsBean.Data> mDataList;
    /**
     * Context
     */
    private Context mContext;

    public VipRightsGridAdapter(Context context,List<VipRightsBean.Data> mDataList){
        this.mContext = context;
        this.mDataList = mDataList;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New cells are inflated and their views looked up once; recycled cells reuse the holder
        // from their tag.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ShUtils.addRInfo(mContext,"layout", "nof_grid_item_vip_rights"),viewGroup,false);
            viewHolder.imageViewIcon = convertView.findViewById(ShUtils.addRInfo(mContext,"id", "tanwan_iv_icon"));
            viewHolder.textViewTitle = convertView.findViewById(ShUtils.addRInfo(mContext,"id", "tanwan_tv_title"));
            viewHolder.textViewStatus = convertView.findViewById(ShUtils.addRInfo(mContext,"id", "tanwan_tv_status"));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textViewTitle.setText(mDataList.get(i).getTitle());
        // Only a status string equal to "true" shows the fixed unlocked label. Any other value,
        // null included, shows the entry's own text instead, such as an unlock condition.
        if("true".equals(mDataList.get(i).getStatus())) {
            viewHolder.textViewStatus.setText("已解锁");
        } else {
            viewHolder.textViewStatus.setText(mDataList.get(i).getText());
        }
        // The icon is reloaded on every bind so that a recycled cell does not keep the previous
        // entry's image.
        Glide.with(mContext).load(mDataList.get(i).getIcon()).into(viewHolder.imageViewIcon);
        return convertView;
    }

    /**
     * Unlike a plain field swap, this also calls notifyDataSetChanged, so the grid shows the new
     * entries immediately.
     */
    public void setData(List<VipRightsBean.Data> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    public List<VipRightsBean.Data> getData() {
        return mDataList;
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    public class ViewHolder{
        ImageView imageViewIcon;
        TextView textViewTitle;
        TextView textViewStatus;
    }
}
