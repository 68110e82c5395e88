package com.ixnezo.shoushua.data;

/**
 * Plain holder of a level-up cost, three profile values, three upgrade values, four channel values
 * and cost1, with only getters and setters. It is not Parcelable, so it cannot be put into a
 * Parcel directly the way the other data classes can.
 */
public class PromotionData {
    
    /**
     * levelupCost is a long while cost1 is an int. A value above 2,147,483,647 (Integer.MAX_VALUE)
     * fits only in levelupCost.
     */
    private long levelupCost;
    private double profile11;
    private double profile21;
    private double profile31;
    private double upgrade11;
    private double upgrade21;
    private double upgrade31;
    /**
     * These explicit zeros match Java's default for double and int. A new instance therefore reads
     * 0 for every numeric field, including the unset ones above.
     */
    private double apliy = 0;
    private double weixin = 0;
    private double pos = 0;
    private double wuka = 0;
    private int cost1 = 0;

    public long getLevelupCost() {
        return levelupCost;
    }

    public void setLevelupCost(long levelupCost) {
        this.levelupCost = levelupCost;
    }

    public double getProfile11() {
        return profile11;
    }

    public void setProfile11(double profile11) {
        this.profile11 = profile11;
    }

    public double getProfile21() {
        return profile21;
    }

    public void setProfile21(double profile21) {
        this.profile21 = profile21;
    }

    public double getProfile31() {
        return profile31;
    }

    public void setProfile31(double profile31) {
        this.profile31 = profile31;
    }

    public double getUpgrade11() {
        return upgrade11;
    }

    public void setUpgrade11(double upgrade11) {
        this.upgrade11 = upgrade11;
    }

    public double getUpgrade21() {
        return upgrade21;
    }

    public void setUpgrade21(double upgrade21) {
        this.upgrade21 = upgrade21;
    }

    public double getUpgrade31() {
        return upgrade31;
    }

    public void setUpgrade31(double upgrade31) {
        this.upgrade31 = upgrade31;
    }

    public double getApliy() {
        return apliy;
    }

    public void setApliy(double apliy) {
        this.apliy = apliy;
    }

    public double getWeixin() {
        return weixin;
    }

    public void setWeixin(double weixin) {
        this.weixin = weixin;
    }

    public double getPos() {
        return pos;
    }

    public void setPos(double pos) {
        this.pos = pos;
    }

    public double getWuka() {
        return wuka;
    }

    public void setWuka(double wuka) {
        this.wuka = wuka;
    }

    public int getCost1() {
        return cost1;
    }

    public void setCost1(int cost1) {
        this.cost1 = cost1;
    }
}
