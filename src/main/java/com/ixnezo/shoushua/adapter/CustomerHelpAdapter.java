/*
 * Shows each HelpData row by its question text alone, in the platform's one-TextView row layout,
 * through ArrayAdapter's own row recycling.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.HelpData;

import java.util.ArrayList;

/**
 * The questions of the customer help list; a row's answer opens on its own screen.
 */
public class CustomerHelpAdapter extends ArrayAdapter<HelpData> {

    public CustomerHelpAdapter(Context context, ArrayList<HelpData> mDatas) {
        super(context, android.R.layout.simple_list_item_1, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because that layout's root is a TextView; super.getView fills it with the
        // item's toString(), which the question then replaces.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getQaQuestion());
        return view;
    }
}
