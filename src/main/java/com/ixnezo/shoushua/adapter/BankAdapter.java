package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.BankEntity;

import java.util.List;

/**
 * Head-office banks by name, for a Spinner or an AlertDialog list.
 */
public class BankAdapter extends BaseAdapter {

    private Context context;
    private List<BankEntity> banks;

    public BankAdapter(Context context, List<BankEntity> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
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
        ((TextView) convertView).setText(banks.get(position).getBankHeadOfficeName());
        return convertView;
    }
}
