package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds user and terminal fields on top of a ResponseResult and moves them between components as a
 * Parcelable. writeToParcel lets the parent write first and then appends fifteen fields. The
 * Parcel constructor calls super(in) and reads the same fifteen in the same order, so the two
 * methods must change together. Only renMark and saruId are ints. The rest are strings written
 * with writeString, so a null string comes back as null.
 */
public class UserData extends ResponseResult implements Parcelable {


    private String lordnum;
    private int renMark;
    private int saruId;
    private String key62;
    private String zmk;
    private String saruNum;
    private String sn;
    private String iinvnum;
    private String termNum;
    /**
     * Kept in this class in addition to whatever the parent holds, and parceled right after
     * termNum.
     */
    private String errorMsg;
    private String customerLevel;//客户级别
    private String saruCertNo; //客户的身份证号码
    private String soId; //客户编号
    private String name; //用户姓名
    private String servicePhone; //服务商电话


    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getSaruCertNo() {
        return saruCertNo;
    }

    public void setSaruCertNo(String saruCertNo) {
        this.saruCertNo = saruCertNo;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    public void setLordnum(String lordnum) {
        this.lordnum = lordnum;
    }

    /**
     * The parameter name is capitalised but the value is stored in renMark. toString labels it
     * RenMark as well.
     */
    public void setRenMark(int RenMark) {
        this.renMark = RenMark;
    }

    public void setSaruId(int saruId) {
        this.saruId = saruId;
    }

    public void setKey62(String key62) {
        this.key62 = key62;
    }

    public void setZmk(String zmk) {
        this.zmk = zmk;
    }

    public void setSaruNum(String saruNum) {
        this.saruNum = saruNum;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setIinvnum(String iinvnum) {
        this.iinvnum = iinvnum;
    }

    public void setTermNum(String termNum) {
        this.termNum = termNum;
    }

    public String getLordnum() {
        return lordnum;
    }

    public int getRenMark() {
        return renMark;
    }

    public int getSaruId() {
        return saruId;
    }

    public String getKey62() {
        return key62;
    }

    public String getZmk() {
        return zmk;
    }

    public String getSaruNum() {
        return saruNum;
    }

    public String getSn() {
        return sn;
    }

    public String getIinvnum() {
        return iinvnum;
    }

    public String getTermNum() {
        return termNum;
    }

    /**
     * Lists only the nine fields from lordnum to termNum. errorMsg, customerLevel, saruCertNo,
     * soId, name and servicePhone do not appear, and neither does anything from the parent.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "lordnum='" + lordnum + '\'' +
                ", RenMark=" + renMark +
                ", saruId=" + saruId +
                ", key62='" + key62 + '\'' +
                ", zmk='" + zmk + '\'' +
                ", saruNum='" + saruNum + '\'' +
                ", sn='" + sn + '\'' +
                ", iinvnum='" + iinvnum + '\'' +
                ", termNum='" + termNum + '\'' +
                '}';
    }

    /**
     * Leaves every string null and both ints at 0.
     */
    public UserData() {
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates the
     * array.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent goes first because the constructor's super(in) consumes the parent's portion
        // before it reads lordnum.
        super.writeToParcel(dest, flags);
        dest.writeString(this.lordnum);
        dest.writeInt(this.renMark);
        dest.writeInt(this.saruId);
        dest.writeString(this.key62);
        dest.writeString(this.zmk);
        dest.writeString(this.saruNum);
        dest.writeString(this.sn);
        dest.writeString(this.iinvnum);
        dest.writeString(this.termNum);
        // The last six strings follow the terminal fields. A field appended here must also be read
        // at the end of the constructor.
        dest.writeString(this.errorMsg);
        dest.writeString(this.customerLevel);
        dest.writeString(this.saruCertNo);
        dest.writeString(this.soId);
        dest.writeString(this.name);
        dest.writeString(this.servicePhone);
    }

    /**
     * Reads in write order: lordnum, then the ints renMark and saruId, then twelve strings ending
     * with servicePhone.
     */
    protected UserData(Parcel in) {
        super(in);
        this.lordnum = in.readString();
        this.renMark = in.readInt();
        this.saruId = in.readInt();
        this.key62 = in.readString();
        this.zmk = in.readString();
        this.saruNum = in.readString();
        this.sn = in.readString();
        this.iinvnum = in.readString();
        this.termNum = in.readString();
        this.errorMsg = in.readString();
        this.customerLevel = in.readString();
        this.saruCertNo = in.readString();
        this.soId = in.readString();
        this.name = in.readString();
        this.servicePhone = in.readString();
    }
}
