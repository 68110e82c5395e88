/*
 * Adapts a list of generic groups, each holding a list of common records read through getC(), to
 * an expandable list. Group rows show the group's getYue() label on a background chosen by that
 * label. Child rows show one record's weekday, trade time and amount, a status icon and text from
 * its cash status, and a type icon from its type. Group and child lookups index straight into the
 * list, which the adapter holds by reference rather than copying.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.shoushua.data.common;
import com.ixnezo.shoushua.data.generic;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

public class DingDanAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Every element's getC() must be non-null, since getChildrenCount, getChild and getChildView
     * index into it without a check.
     */
    ArrayList<generic> list;

    public DingDanAdapter(Context context, ArrayList<generic> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Reassigned on every getGroupView call, so after a layout pass it refers to the month label
     * of whichever group was bound last, not to any particular group.
     */
    TextView tv_mouth;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same lookup that getChildView uses to bind the row, so a click handler gets the record
        // that row displays.
        return list.get(groupPosition).getC().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0; hasStableIds returns false, so these ids are not declared
        // stable across data changes.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.citem, null);
        }
        TextView dingdan_week = (TextView) convertView.findViewById(R.id.dingdan_week);
        TextView dingdan_data = (TextView) convertView.findViewById(R.id.dingdan_data);
        TextView dingdan_amout = (TextView) convertView.findViewById(R.id.dingdan_amout1);
        ImageView dingdan_type = (ImageView) convertView.findViewById(R.id.dingdan_type);
        TextView dingdan_zhuangtai = (TextView) convertView.findViewById(R.id.dingdan_zhuangtai);
        ImageView dingdan_tubiao= (ImageView) convertView.findViewById(R.id.dingdan_tubiao);
        common c = list.get(groupPosition).getC().get(childPosition);
        String state=c.getCash_status();
        // An empty status shows no icon or status text. REJECT_B and AUDITING_B get fixed texts.
        // The listed Chinese states show the raw status string. Any other non-empty status gets
        // the success icon and text.
        dingdan_tubiao.setImageDrawable(null);
        dingdan_zhuangtai.setText("");
        if (!TextUtils.isEmpty(state)) {
            if ("REJECT_B".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_weiquxian);
                dingdan_zhuangtai.setText("实时收款，复审被拒");
            }else if ("AUDITING_B".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_shenhezhong);
                dingdan_zhuangtai.setText("实时收款，复审中");

            }else if ("初审中".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_shenhezhong);
                dingdan_zhuangtai.setText(c.getCash_status());

            }else if ("复审中".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_shenhezhong);
                dingdan_zhuangtai.setText(c.getCash_status());

            }else if ("初审拒绝".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_shenhezhong);
                dingdan_zhuangtai.setText(c.getCash_status());

            }else if ("复审拒绝".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_shenhezhong);
                dingdan_zhuangtai.setText(c.getCash_status());

            }else if ("等待出款".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_shenhezhong);
                dingdan_zhuangtai.setText(c.getCash_status());

            }else if ("出款失败".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_shenhezhong);
                dingdan_zhuangtai.setText(c.getCash_status());

            }else if ("无出款流水".equals(state)) {
                dingdan_tubiao.setImageResource(R.drawable.dingdan_shenhezhong);
                dingdan_zhuangtai.setText(c.getCash_status());

            }else if ("未取现".equals(state)) {
                // This state shares the weiquxian icon with REJECT_B, while the other listed
                // Chinese states use the shenhezhong icon.
                dingdan_tubiao.setImageResource(R.drawable.dingdan_weiquxian);
                dingdan_zhuangtai.setText(c.getCash_status());

            }else{
                dingdan_tubiao.setImageResource(R.drawable.dingdan_success);
                dingdan_zhuangtai.setText("实时收款，交易成功");
            }

        }

        // Runs after the status block so that "ymf_wx" can replace the status text set there. "wx"
        // and "ymf_wx" share one icon. An empty or unrecognised type shows no type icon.
        String type=c.getType();
        // Cleared for the same reason as the status icon: a recycled row would otherwise keep the
        // previous record's type icon.
        dingdan_type.setImageDrawable(null);
        if (!TextUtils.isEmpty(type)){
            if ("wk".equals(type)){
                dingdan_type.setImageResource(R.drawable.dingdan_shuaka);
            }else if ("wx".equals(type)){
                dingdan_type.setImageResource(R.drawable.dingdan_weixin);
            }else if ("sk".equals(type)){
                // "sk" takes account_shuaka_tips, a different drawable from the dingdan_shuaka
                // used for "wk".
                dingdan_type.setImageResource(R.drawable.account_shuaka_tips);
            }else if ("zfb".equals(type)){
                dingdan_type.setImageResource(R.drawable.dingdan_zhifubao);
            }else if ("ymf_wx".equals(type)) {
                dingdan_type.setImageResource(R.drawable.dingdan_weixin);
                // Only the text is overwritten, so the status icon chosen above stays. For
                // example, an "ymf_wx" record with status "初审中" shows the shenhezhong icon beside
                // this text, and one with an empty status shows this text with no status icon.
                dingdan_zhuangtai.setText("一码付，交易成功");
            }else if ("qq".equals(type)) {
                dingdan_type.setImageResource(R.drawable.zhangdan_qq);


            }
        }
        // These three fields are set for every record with no empty check, so each rebind replaces
        // the recycled row's old values.
        dingdan_week.setText(c.getDayOfWeek());
        dingdan_data.setText(c.getTradeTime());
        dingdan_amout.setText(c.getAmt());


        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
                // A group whose getC() list is empty reports zero children and expands to nothing.
                return list.get(groupPosition).getC().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group also reports id 0, the same as the children.
        return 0;
    }
boolean flag=true;
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parent, null);
        }
        // Stored in the field rather than a local, so the field always tracks the last group view
        // bound.
        tv_mouth = (TextView) convertView.findViewById(R.id.tv_mouth);
        TextView textView= (TextView) convertView.findViewById(R.id.kongbai);
        generic p = list.get(groupPosition);
        tv_mouth.setText(p.getYue());
        // An empty month label gives a white group, and its kongbai view is hidden only when that
        // group has no children. A recycled view starts from the layout's look.
        textView.setVisibility(View.VISIBLE);
        convertView.setBackgroundColor(Color.TRANSPARENT);
        if ("".equals(p.getYue())){
            convertView. setBackgroundColor(Color.WHITE);
            // Example: a group with label "" and no records hides kongbai; the same label with
            // three records keeps it visible on a white background.
            if (p.getC().size()==0){
                textView.setVisibility(View.GONE);
            }else{
                flag=false;
            }}
       else if ("本月".equals(p.getYue())){
           convertView. setBackgroundColor(Color.parseColor("#f6f7f7"));
        }else if ("历史".equals(p.getYue())){
            convertView. setBackgroundColor(Color.parseColor("#f6f7f7"));
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // Matches the constant id 0 returned for every group and child.
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events from the expandable list.
        return true;
    }
}
