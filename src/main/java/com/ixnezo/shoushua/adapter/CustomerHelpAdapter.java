package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.HelpData;

import java.util.ArrayList;

/**
 * The questions of the customer help list; a row's answer opens on its own screen.
 */
public class CustomerHelpAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HelpData> mDatas;

    public CustomerHelpAdapter(Context context, ArrayList<HelpData> mDatas) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mDatas.get(position).getQaQuestion());
        return convertView;
    }
}
