/*
 * ArrayAdapter that labels each bank by its head-office name, in both the normal and the drop-down
 * views.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.BankEntity;

import java.util.List;

/**
 * Head-office banks by name, for a Spinner or an AlertDialog list.
 */
public class BankAdapter extends ArrayAdapter<BankEntity> {

    public BankAdapter(Context context, List<BankEntity> banks) {
        super(context, android.R.layout.simple_list_item_1, banks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates simple_list_item_1, whose root is a TextView, so the cast holds.
        // The text is then replaced with the head-office name instead of the item's toString().
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getBankHeadOfficeName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows reuse the same one-line name view as the selected row.
        return getView(position, convertView, parent);
    }
}
