package com.ixnezo.shoushua.adapter;

import android.widget.BaseAdapter;

/**
 * Declared type only: no screen builds it (RegisterActivity only keeps a field of this type).
 */
public abstract class BlueToothAdapter extends BaseAdapter {
}
