/*
 * Adapts a list of CustomerGridBean to a GridView and recycles cells through a ViewHolder stored
 * in each cell's tag. The layout and the view ids are looked up by name through ResUtil, so the
 * cell layout must contain content_iv and content_tv.
 */
package com.ralrirex.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.utils.ResUtil;

import java.util.List;

/**
 * Customer service grid: one cell per entry, icon above title. getItem returns the bean, which the
 * fragment reads on click.
 */
public class CustomerGridAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerGridBean> beanList;
    /**
     * Used only as the parent when a cell is inflated.
     */
    private GridView gridView;

    public CustomerGridAdapter(Context context, List<CustomerGridBean> beanList, GridView gridView) {
        this.context = context;
        this.beanList = beanList;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the live list, so changes to it appear after notifyDataSetChanged. The position
        // must be below getCount.
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and are not stable when entries
        // move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the grid so the cell keeps the layout's own size.
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "tfz_item_customer_service"), gridView, false);
            holder = new ViewHolder();
            holder.iconIv = convertView.findViewById(ResUtil.getId(context, "content_iv"));
            holder.titleTv = convertView.findViewById(ResUtil.getId(context, "content_tv"));
            convertView.setTag(holder);
        } else {
            // This is a recycled cell, so the holder saved at inflation is reused and no
            // findViewById lookups are needed.
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerGridBean bean = beanList.get(position);
        holder.titleTv.setText(bean.getTitle());
        // A drawable missing from the resources gives id 0, which leaves the icon empty.
        holder.iconIv.setImageResource(bean.getDrawableId());
        return convertView;
    }

    /**
     * Caches the two child views of one cell, so binding avoids view lookups.
     */
    private static class ViewHolder {
        ImageView iconIv;
        TextView titleTv;
    }
}
