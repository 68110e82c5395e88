/*
 * Maps a main-screen tab's RadioButton id to a fragment. Every call creates a new instance, and
 * nothing is cached.
 */
package com.ixnezo.shoushua.utils;

import android.support.v4.app.Fragment;

import com.ixnezo.shoushua.activity.FragmentAccount;
import com.ixnezo.shoushua.activity.FragmentMain;
import com.ixnezo.shoushua.activity.FragmentMore;
import com.ixnezo.shoushua.activity.FragmentSetting;
import com.dalvolor.shoushua.R;

/**
 * Gives the fragment of a main-screen tab, found by the id of the tab's RadioButton.
 */
public class FragmentFactory {

    public static Fragment getInstanceByIndex(int id) {
        // Stays null for any id outside the four cases, so a caller gets null rather than an
        // exception for an unknown tab.
        Fragment fragment = null;
        switch (id) {
            case R.id.rb_main:
                fragment = new FragmentMain();
                break;
            case R.id.rb_account:
                fragment = new FragmentAccount();
                break;
            case R.id.rb_setting:
                fragment = new FragmentSetting();
                break;
            case R.id.rb_more:
                fragment = new FragmentMore();
                break;
        }
        return fragment;
    }
}
