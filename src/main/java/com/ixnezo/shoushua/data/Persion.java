package com.ixnezo.shoushua.data;

import java.util.ArrayList;

/**
 * A group of LirunAdapter: its title (yue) and its profit records.
 */
public class Persion {

    private String yue;
    private ArrayList<LirunItem> c;

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }

    public ArrayList<LirunItem> getC() {
        return c;
    }

    public void setC(ArrayList<LirunItem> c) {
        this.c = c;
    }
}
