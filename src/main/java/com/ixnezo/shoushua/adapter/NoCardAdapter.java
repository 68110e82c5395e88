/*
 * Lists NoCardInfo cards as nocard_item rows with bank name, masked card number and account name,
 * each with a radio button, and keeps a single selection in index. When the user checks a row, the
 * adapter broadcasts an intent with action "action.NoCardInfo", limited to the app's own package,
 * carrying that card's details. It then stores the position and calls notifyDataSetChanged, so
 * every visible row is rebound and only the selected one stays checked.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnezo.shoushua.data.NoCardInfo;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

public class NoCardAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<NoCardInfo> mDatas;
    private Context mContext;
    /**
     * Position of the selected row, with -1 meaning none. Because it is a position, the selection
     * follows the index rather than the card if the list order changes.
     */
    private int index = -1;

    public NoCardAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public NoCardAdapter(Context context, ArrayList<NoCardInfo> mDatas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null){
            convertView = mInflater.inflate(R.layout.nocard_item, null);
            holder = new ViewHolder();
            holder.mTV_Name = (TextView)convertView.findViewById(R.id.nocard_bankname);
            holder.mTV_Num = (TextView)convertView.findViewById(R.id.nocard_number);
            holder.Name= (TextView)convertView.findViewById(R.id.nocard_item_name);
            holder. selectBtn =(RadioButton)convertView.findViewById(R.id.nocard_cek);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        String cardNum;
        NoCardInfo infor = mDatas.get(position);
        cardNum = infor.getCardNum();
        // Show only the last four digits of the card number
        if (cardNum.length()>4) {
            // Example: a 16-character number ending in 7890 is shown as "**** **** **** 7890"; a
            // number of four or fewer characters is shown unchanged.
            holder.mTV_Num.setText("**** **** **** " + cardNum.substring(cardNum.length() - 4, cardNum.length()));
        } else{
        holder.mTV_Num.setText(cardNum);
             }
        holder.mTV_Name.setText(infor.getBankName());
        holder.Name.setText(infor.getSaruAccountName());
        // A new listener replaces the one the recycled button held for its previous position, so
        // the captured position always matches the data bound to this row.
        holder. selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only checking by the user reacts. The uncheck event of the previously selected
                // row sends nothing, and neither does re-checking the selected row on a rebind.
                if (isChecked && index != position){
                    Intent intent = new Intent();
                    // The "cardName" key carries the card number, and "expData" carries
                    // getExpDate(); receivers must read these key names.
                    intent.putExtra("cardName", mDatas.get(position).getCardNum());
                    intent.putExtra("cvv2", mDatas.get(position).getCvv2());
                    intent.putExtra("phone", mDatas.get(position).getPhone());
                    intent.putExtra("expData", mDatas.get(position).getExpDate());
                    intent.putExtra("idcardNum", mDatas.get(position).getSaruCertNo());
                    intent.putExtra("saruAccountName", mDatas.get(position).getSaruAccountName());
                    intent.setAction("action.NoCardInfo");
                    // setPackage limits delivery to receivers inside this app's package.
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                    index = position;
                    // The buttons in different rows share no radio group, so this rebind, which
                    // unchecks the other rows below, is what keeps the selection to one row.
                    notifyDataSetChanged();
                }

            }
        });
        // Runs after the listener is attached, so any setChecked here that changes the state also
        // invokes that listener, which ignores the already selected row.
        if (index == position){
            // Trace: with index 0, the user checks row 2, and the listener broadcasts, sets index
            // to 2 and notifies. Rebinding row 0 calls setChecked(false), whose event has
            // isChecked false and is ignored. Row 2 is already checked, so setChecked(true) fires
            // no change.
            holder. selectBtn.setChecked(true);
        }else {
            holder. selectBtn.setChecked(false);
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView mTV_Num,mTV_Name;
        private TextView Name;
        private  RadioButton selectBtn;

    }

}
