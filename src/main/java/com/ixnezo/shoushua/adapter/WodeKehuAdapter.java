/*
 * Binds KehuData.ListBean entries to kehu_list_item rows showing phone, name, date, level and
 * certification text, plus a level icon. Rows are recycled through a ViewHolder kept in the view's
 * tag, so the views are looked up only when a row is first inflated.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.shoushua.data.KehuData;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

public class WodeKehuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and null with the context-only constructor; getCount reads mDatas.size(),
     * so the list must be supplied before the adapter is attached.
     */
    private ArrayList<KehuData.ListBean> mDatas;

    public WodeKehuAdapter(Context context) {
        this.context = context;
    }

    public WodeKehuAdapter(Context context, ArrayList<KehuData.ListBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not identify a customer once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.kehu_list_item, null);
            holder.mImg_lev = (ImageView)convertView.findViewById(R.id.kehu_lev);
            holder.mTv_lev = (TextView)convertView.findViewById(R.id.kehu_lev_name);
            holder.mTv_data = (TextView)convertView.findViewById(R.id.kehu_data);
            holder.mTv_name = (TextView)convertView.findViewById(R.id.kehu_name);
            holder.mTv_phone = (TextView)convertView.findViewById(R.id.kehu_phone);
            holder.mTv_state = (TextView)convertView.findViewById(R.id.kehu_state);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        KehuData.ListBean data = mDatas.get(position);
        holder.mTv_phone.setText(data.getPhone());
        holder.mTv_name.setText(data.getName());
        holder.mTv_data.setText(data.getDate());
        holder.mTv_lev.setText(data.getLevel());
        holder.mTv_state.setText(data.getCertification());
        // The level check wins over certification. A record at this level that is not certified
        // still gets the hehuoren icon, and certification is consulted only when the level
        // differs. getLevel() and getCertification() must be non-null for these equals calls.
        if (data.getLevel().equals("创业合伙人")){
            holder.mImg_lev.setImageResource(R.drawable.mycustomer_hehuoren);
        }else if (data.getCertification().equals("已认证") ){
            holder.mImg_lev.setImageResource(R.drawable.mycustomer_yirenzheng);
        }else {
            // Every branch sets an image, so a recycled row never keeps the previous customer's
            // icon.
            holder.mImg_lev.setImageResource(R.drawable.mycustomer_weirenzheng);
        }

        return convertView;
    }

    private class ViewHolder{
        private TextView mTv_phone, mTv_name, mTv_lev, mTv_state, mTv_data;
        private ImageView mImg_lev;

        public ViewHolder() {

        }
    }
}
