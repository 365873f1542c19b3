/*
 * Drop-down list of locally remembered accounts, shown under the login username field. The caller
 * sets its width and feeds it rows with setData. It can switch between a spinning loading image
 * and the list with showLoading and dimissLoading. The inner adapter owns its own copy of the
 * rows, and a tap reaches the caller's listener with the chosen row.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账号下拉列表：登录页用户名输入框下方显示本机登录过的账号，选中一项由登录页填入账号密码
 */
public class TfzHistoryAccountPop extends PopupWindow {
    private final Context context;
    private final ListView historyLv;
    private final ImageView loadingIv;
    /**
     * Holds a private list that setData refills by copying, so the caller's list is never kept.
     */
    private final HistoryAdapter adapter = new HistoryAdapter();

    public TfzHistoryAccountPop(Context context, int width) {
        super(LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "tfz_pop_history_account"), null),
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        View root = getContentView();
        historyLv = root.findViewById(ResUtil.getId(context, "history_lv"));
        loadingIv = root.findViewById(ResUtil.getId(context, "loading_iv"));
        historyLv.setAdapter(adapter);
        // Focusable plus outside-touchable, together with a non-null background, lets a tap
        // outside or back close the pop; older Android releases only dismiss on an outside touch
        // when a background drawable is set.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The listener gets the row's HistoryAccountBean.ItemsBean through getItemAtPosition.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        historyLv.setOnItemClickListener(listener);
    }

    public void showLoading() {
        historyLv.setVisibility(View.GONE);
        loadingIv.setVisibility(View.VISIBLE);
        // The pivot sits at 0.5 of the image's own width and height, so the image spins about its
        // centre. It makes one full turn per 1000 ms, repeated forever at constant speed because
        // of the linear interpolator.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingIv.startAnimation(rotate);
    }

    public void dimissLoading() {
        // Stops the infinite rotation started by showLoading before the image is hidden.
        loadingIv.clearAnimation();
        loadingIv.setVisibility(View.GONE);
        historyLv.setVisibility(View.VISIBLE);
    }

    public void setData(List<HistoryAccountBean.ItemsBean> items) {
        // Cleared first, so null or an empty list leaves the pop with no rows.
        adapter.items.clear();
        if (items != null) {
            adapter.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    private class HistoryAdapter extends BaseAdapter {
        final List<HistoryAccountBean.ItemsBean> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only their text is reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        ResUtil.getLayoutId(context, "tfz_item_history_account"), parent, false);
            }
            TextView accountTv = convertView.findViewById(ResUtil.getId(context, "account_tv"));
            accountTv.setText(items.get(position).getUsername());
            return convertView;
        }
    }
}
