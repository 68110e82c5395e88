/*
 * Expandable-list adapter over a list of Persion groups. Each group row shows getYue(), and each
 * child row shows one LirunItem from that group's getC() list with its weekday, date, type and
 * signed amount. Group and child views are reused through convertView, and their TextViews are
 * looked up again on every call.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.LirunItem;
import com.ixnezo.shoushua.data.Persion;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

/**
 * Profit records grouped: each Persion is a group titled by getYue(), its getC() the child rows.
 */
public class LirunAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Persion> list;

    public LirunAdapter(Context context, ArrayList<Persion> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child rows come from the group's getC() list, so group positions and child positions
        // both index into it.
        return list.get(groupPosition).getC().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getC().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because they are only the position within the group.
        // hasStableIds returning false matches this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lirun_group_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.lirun_group_title);
        title.setText(list.get(groupPosition).getYue());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lirun_child_item, null);
        }
        TextView week = (TextView) convertView.findViewById(R.id.lirun_child_week);
        TextView date = (TextView) convertView.findViewById(R.id.lirun_child_date);
        TextView type = (TextView) convertView.findViewById(R.id.lirun_child_type);
        TextView amount = (TextView) convertView.findViewById(R.id.lirun_child_amount);
        LirunItem item = list.get(groupPosition).getC().get(childPosition);
        week.setText(item.getDayOfWeek());
        date.setText(item.getTransDate());
        type.setText(item.getBiz_type());
        // Expenses are shown with a minus sign, income with a plus sign.
        String sign = "支出".equals(item.getAccount_forward()) ? "-" : "+";
        amount.setText(sign + item.getAmount());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so the list reports clicks on child rows.
        return true;
    }
}
