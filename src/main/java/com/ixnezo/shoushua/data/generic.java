package com.ixnezo.shoushua.data;

import java.util.ArrayList;

/**
 * A group of DingDanAdapter: its title (yue, e.g. 本月 or 历史) and its orders.
 */
public class generic {

    private String yue;
    private ArrayList<common> c;

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }

    public ArrayList<common> getC() {
        return c;
    }

    public void setC(ArrayList<common> c) {
        this.c = c;
    }
}
