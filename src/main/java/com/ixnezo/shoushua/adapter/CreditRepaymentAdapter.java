/*
 * BaseAdapter for saved credit cards that fills a three-text row for each NoCardInfo. It reuses
 * rows through a ViewHolder stored in the view tag.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.NoCardInfo;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

/**
 * Saved credit cards: bank, card number with only its last four digits shown, and holder.
 */
public class CreditRepaymentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it show after notifyDataSetChanged.
     */
    private ArrayList<NoCardInfo> mDatas;

    public CreditRepaymentAdapter(Context context, ArrayList<NoCardInfo> mDatas) {
        this.mContext = context;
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
        // The row id is just the position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its three TextViews looked up once and stored in the tag. A recycled row
        // takes them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.credit_repayment_item, null);
            holder = new ViewHolder();
            holder.mTV_Name = (TextView) convertView.findViewById(R.id.credit_repayment_bankname);
            holder.mTV_Num = (TextView) convertView.findViewById(R.id.credit_repayment_number);
            holder.Name = (TextView) convertView.findViewById(R.id.credit_repayment_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoCardInfo infor = mDatas.get(position);
        String cardNum = infor.getCardNum();
        // Numbers longer than four characters are masked, so "1234567890123456" shows as "****
        // **** **** 3456". A null number, or one of four characters or fewer, is shown as is.
        if (cardNum != null && cardNum.length() > 4) {
            holder.mTV_Num.setText("**** **** **** " + cardNum.substring(cardNum.length() - 4));
        } else {
            holder.mTV_Num.setText(cardNum);
        }
        holder.mTV_Name.setText(infor.getBankName());
        holder.Name.setText(infor.getSaruAccountName());
        return convertView;
    }

    private class ViewHolder {
        private TextView mTV_Num, mTV_Name;
        private TextView Name;
    }
}
