/*
 * Binds a list of HomeMessageData to message_list_item rows showing title, content and creation
 * time, a tips marker driven by status and an icon chosen by type code. Rows are recycled through
 * a ViewHolder stored as the view's tag, so findViewById runs only when a row is first inflated.
 * The list must come from the two-argument constructor before the adapter is attached, because
 * getCount reads mDatas.size().
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.shoushua.data.HomeMessageData;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

public class HomeMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; it stays null when the context-only constructor is used.
     */
    private ArrayList<HomeMessageData> mDatas;


    public HomeMessageAdapter(Context context) {
        this.context = context;
    }

    public HomeMessageAdapter(Context context, ArrayList<HomeMessageData> mDatas) {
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
        // The id is simply the position, so it changes if items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row caches its five views in a new holder, and a recycled row takes the holder
        // from its tag, so both paths reach the binding below with the same fields.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
            holder.mImg_state = (ImageView)convertView.findViewById(R.id.message_state_iv);
            holder.mTv_title = (TextView)convertView.findViewById(R.id.message_title_tv);
            holder.mTv_content = (TextView)convertView.findViewById(R.id.message_content_tv);
            holder.mTv_data = (TextView)convertView.findViewById(R.id.message_time_tv);
            holder.mIv_tips = (ImageView)convertView.findViewById(R.id.message_tips_iv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        HomeMessageData data = mDatas.get(position);
        holder.mTv_title.setText(data.getTitle());
        holder.mTv_content.setText(data.getContent());
        holder.mTv_data.setText(data.getCreateTime());

        // getStatus() and getType() must be non-null, since equals is called on them. Any status
        // other than "0" uses INVISIBLE, which keeps the marker's space so the row layout does not
        // shift between rows.
        if (data.getStatus().equals("0")){
            holder.mIv_tips.setVisibility(View.VISIBLE);
        }else {
            holder.mIv_tips.setVisibility(View.INVISIBLE);
        }

        // Types "3" and "6" share one icon. Codes outside "1" to "8" show no icon.
        String type = data.getType();
        if (type.equals("1")){
            holder.mImg_state.setImageResource(R.drawable.message_shenhe_tips);
        }else if(type.equals("2")){
            holder.mImg_state.setImageResource(R.drawable.message_jiaoyi_tips);
        }else if (type.equals("3")){
            holder.mImg_state.setImageResource(R.drawable.message_lirun_tips);
        }else if (type.equals("4")){
            holder.mImg_state.setImageResource(R.drawable.message_zhuce_tips);
        }else if (type.equals("5")){
            holder.mImg_state.setImageResource(R.drawable.message_shengji_tips);
        }else if (type.equals("6")){
            holder.mImg_state.setImageResource(R.drawable.message_lirun_tips);
        }else if (type.equals("7")){
            holder.mImg_state.setImageResource(R.drawable.message_jiesuan_tips);
        }else if (type.equals("8")){
            holder.mImg_state.setImageResource(R.drawable.message_xitong_tips);
        }else {
            // Needed because a recycled row would otherwise keep the icon of the message it showed
            // before.
            holder.mImg_state.setImageDrawable(null);
        }

        return convertView;
    }

    private class ViewHolder{
        private ImageView mImg_state, mIv_tips;
        private TextView mTv_title, mTv_content, mTv_data;
    }
}
