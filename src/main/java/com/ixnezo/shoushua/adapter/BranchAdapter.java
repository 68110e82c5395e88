/*
 * ArrayAdapter that labels each BranchData row by its branch name.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.BranchData;

import java.util.List;

/**
 * Bank branches by name, for the branch search list.
 */
public class BranchAdapter extends ArrayAdapter<BranchData> {

    public BranchAdapter(Context context, List<BranchData> branches) {
        super(context, android.R.layout.simple_list_item_1, branches);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Shows the branch name, not toString(). The number travels with the item through the
        // ListView and back to the caller.
        view.setText(getItem(position).getBankBranchName());
        return view;
    }
}
