/*
 * Builds the 我的 page from fragment_more_layout and routes each of its five rows, with the fragment
 * itself as the one click listener for all of them. initView wires the rows. onClick matches the
 * tapped view's id and either starts the matching activity or signs the user out.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.view.View;

import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

/**
 * 我的: rows to the user's info, rates, password and about pages, and sign out.
 */
public class FragmentMore extends BaseFragment implements View.OnClickListener {

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_more_layout, null);
        view.findViewById(R.id.more_myinfo).setOnClickListener(this);
        view.findViewById(R.id.more_rate).setOnClickListener(this);
        view.findViewById(R.id.more_password).setOnClickListener(this);
        view.findViewById(R.id.more_about).setOnClickListener(this);
        view.findViewById(R.id.more_signout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_myinfo:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.more_rate:
                startActivity(new Intent(getActivity(), MyRateActivity.class));
                break;
            case R.id.more_password:
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;
            case R.id.more_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            // Sign-out is handed to HandBrushUtil with the host activity; no screen is started
            // from here.
            case R.id.more_signout:
                HandBrushUtil.signOut(getActivity());
                break;
        }
    }
}
