/*
 * Turns each server operation into a form POST. Every public method names its operation, a
 * distinct apiId and the reply type, then passes alternating field names and values to call. call
 * builds an ordered map and hands it to the inherited post. Replies reach the caller's
 * DataListener tagged with that apiId, so one listener can serve several requests. The single
 * instance comes from getInstance and keeps the signed-in user, which SignIn sets on success and
 * getUserData otherwise loads on demand.
 */
package com.ixnezo.shoushua.net;

import com.gokuai.library.CustomApplication;
import com.gokuai.library.HttpEngine;
import com.google.gson.reflect.TypeToken;
import com.ixnezo.shoushua.data.AuthData;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.BillingDetails;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.HelpData;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.KehuData;
import com.ixnezo.shoushua.data.LeverUpdate;
import com.ixnezo.shoushua.data.LirunData;
import com.ixnezo.shoushua.data.MainMessageData;
import com.ixnezo.shoushua.data.MessageCountData;
import com.ixnezo.shoushua.data.MoreInfo;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.ProfiteData;
import com.ixnezo.shoushua.data.PromotionData;
import com.ixnezo.shoushua.data.UpdataInfoData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.ZhiHnagData;
import com.ixnezo.shoushua.data.common;
import com.ixnezo.shoushua.utils.HandBrushUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 手刷服务端接口：每个接口以表单POST到 URL_API_SERVER + "/app/" + 方法名
 */
public class HandBrushHttpEngine extends HttpEngine {

    /**
     * Read once from the system property server.url when the class loads, with a local address as
     * the fallback. It is public and not final, and each URL is built at call time, so assigning
     * it later redirects every call made after that.
     */
    public static String URL_API_SERVER = System.getProperty("server.url", "http://127.0.0.1:8090");
    public static final String PATH = "/mobile/jsp/register.html?phone="; // 分享注册页

    /**
     * Created lazily by getInstance and never cleared, so the user cached in mUserData lives as
     * long as the process.
     */
    private static HandBrushHttpEngine sInstance;
    /**
     * The cached signed-in user. A successful SignIn replaces it, and getUserData fills it from
     * local storage while it is still null.
     */
    private UserData mUserData;

    /**
     * synchronized so that two threads calling at once cannot each see null and create separate
     * instances with separate cached users.
     */
    public static synchronized HandBrushHttpEngine getInstance() {
        if (sInstance == null) {
            sInstance = new HandBrushHttpEngine();
        }
        return sInstance;
    }

    /**
     * 当前登录用户，内存中没有时读本地文件
     */
    public UserData getUserData() {
        // Storage is read only while the cache is empty. If the read returns null, the next call
        // tries again rather than caching the miss.
        if (mUserData == null) {
            mUserData = HandBrushUtil.getUserInfoData();
        }
        return mUserData;
    }

    // fields: 字段名、值交替
    private void call(DataListener listener, int apiId, String method, Type replyType, String... fields) {
        // LinkedHashMap iterates in the order the method passed the fields. A duplicate name keeps
        // its first position but takes the later value.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Pairs are read two at a time, and with an odd count the trailing name is dropped. For
        // example, five strings give pairs 0-1 and 2-3, and index 4 is ignored. No fields, as in
        // getBanks, gives an empty map.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        // method is appended unchanged, so its spelling and case form the path: SignIn gives
        // /app/SignIn after the server address.
        post(listener, apiId, URL_API_SERVER + "/app/" + method, params, replyType);
    }

    /**
     * Wraps the caller's listener so that a successful sign-in is cached and saved before the
     * caller hears of it.
     */
    public void SignIn(final DataListener listener, String phone, String password, String type) {
        DataListener keeper = new DataListener() {
            @Override
            public void onReceivedData(int apiId, Object object, int errorId) {
                // Success means a non-null reply whose result code equals Integer 0. Writing it as
                // Integer.valueOf(0).equals(...) makes a null result code count as failure instead
                // of throwing. The cast relies on the reply having been parsed as UserData, which
                // the UserData.class passed below requests.
                if (object != null && Integer.valueOf(0).equals(((UserData) object).getResultCode())) {
                    // Caching and saving come first, so getUserData already returns the new user
                    // inside the caller's onReceivedData.
                    mUserData = (UserData) object;
                    HandBrushUtil.setUserInfoData(CustomApplication.getInstance(), mUserData);
                }
                // Forwarded on both success and failure, with apiId, object and errorId unchanged.
                listener.onReceivedData(apiId, object, errorId);
            }

            @Override
            public void onRequestStart(int apiId) {
                listener.onRequestStart(apiId);
            }

            @Override
            public void onRequestEnd(int apiId) {
                listener.onRequestEnd(apiId);
            }
        };
        // The request reports to the wrapper, not directly to the caller's listener.
        call(keeper, 3, "SignIn", UserData.class, "phone", phone, "password", password, "type", type);
    }

    public void regist(DataListener listener, String phone, String password, String recommPhone, String authCode) {
        call(listener, 4, "regist", UserData.class, "phone", phone, "password", password,
                "recommPhone", recommPhone, "authCode", authCode);
    }

    public void getBanks(DataListener listener) {
        // An anonymous TypeToken subclass captures the full generic type ArrayList<BankEntity>,
        // which a class literal cannot express. No form fields are sent.
        call(listener, 5, "getBanks", new TypeToken<ArrayList<BankEntity>>() {
        }.getType());
    }

    public void modifyPassword(DataListener listener, String saruNum, String oldPassword, String newPassword) {
        call(listener, 10, "modifyPassword", UserData.class, "saruNum", saruNum,
                "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public void obtainAuthCode(DataListener listener, String phone, String type) {
        call(listener, 14, "obtainAuthCode", UserData.class, "phone", phone, "type", type);
    }

    public void noCardCommitPay(DataListener listener, String saruLruid, String transAmt, String acctNo, String phoneNo,
                                String cvn2, String customerName, String expDate, String type, String orderNum,
                                String versionCode, String idCardnum, String soId) {
        // Field names are sent exactly as spelled: cvn2 here, but cvv2 in insertcardinfo. Renaming
        // one changes what that request carries.
        call(listener, 17, "noCardCommitPay", NoCardCheckData.class, "saruLruid", saruLruid, "transAmt", transAmt,
                "acctNo", acctNo, "phoneNo", phoneNo, "cvn2", cvn2, "customerName", customerName, "expDate", expDate,
                "type", type, "orderNum", orderNum, "versionCode", versionCode, "idCardnum", idCardnum, "soId", soId);
    }

    public void weChatFacePay(DataListener listener, String amount, String saruNum, String payType) {
        // weChatFacePay, aliFacePay and qqFacePay send the same three fields and share a reply
        // type. Only the operation name and apiId differ, so a shared listener tells them apart by
        // apiId.
        call(listener, 20, "weChatFacePay", FacePayData.class, "amount", amount, "saruNum", saruNum, "payType", payType);
    }

    public void aliFacePay(DataListener listener, String amount, String saruNum, String payType) {
        call(listener, 21, "aliFacePay", FacePayData.class, "amount", amount, "saruNum", saruNum, "payType", payType);
    }

    public void qqFacePay(DataListener listener, String amount, String saruNum, String payType) {
        call(listener, 77, "qqFacePay", FacePayData.class, "amount", amount, "saruNum", saruNum, "payType", payType);
    }

    public void leverupdate(DataListener listener, String saruNum, String customerLevel) {
        call(listener, 35, "leverupdate", LeverUpdate.class, "saruNum", saruNum, "customerLevel", customerLevel);
    }

    public void mycustomer(DataListener listener, String saruNum) {
        call(listener, 36, "mycustomer", Mycustomer.class, "saruNum", saruNum);
    }

    public void profitedetail(DataListener listener, String saruNum, int page, int count, String customerType) {
        // page and count are ints converted with String.valueOf, because every form value is a
        // String; page 2 and count 10 go out as "2" and "10". There is no range check, so 0 or
        // negative values are sent as given.
        call(listener, 37, "profitedetail", LirunData.class, "saruNum", saruNum, "page", String.valueOf(page),
                "count", String.valueOf(count), "customerType", customerType);
    }

    public void myinfo(DataListener listener, String saruNum) {
        call(listener, 38, "myinfo", MyInfo.class, "saruNum", saruNum);
    }

    public void lirunsubmit(DataListener listener, String saruNum, String money, String customerType) {
        call(listener, 39, "lirunsubmit", UserData.class, "saruNum", saruNum, "money", money,
                "customerType", customerType);
    }

    public void mykehuitem(DataListener listener, String phone, String level, int page, int count, String stateType) {
        call(listener, 47, "mykehuitem", KehuData.class, "phone", phone, "level", level, "page", String.valueOf(page),
                "count", String.valueOf(count), "stateType", stateType);
    }

    public void getcardinfo(DataListener listener, String saruNum, String type) {
        // The reply type is a list, so the listener gets an ArrayList<NoCardInfo> rather than a
        // single card.
        call(listener, 48, "getcardinfo", new TypeToken<ArrayList<NoCardInfo>>() {
        }.getType(), "saruNum", saruNum, "type", type);
    }

    public void insertcardinfo(DataListener listener, String saruNum, String type, String phone, String cvv2,
                               String cardNum, String expDate, String bankId, String saruAccountName,
                               String saruCertNo) {
        // Sends the full card, including cvv2 and expDate, but parses the reply as UserData rather
        // than as a card.
        call(listener, 49, "insertcardinfo", UserData.class, "saruNum", saruNum, "type", type, "phone", phone,
                "cvv2", cvv2, "cardNum", cardNum, "expDate", expDate, "bankId", bankId,
                "saruAccountName", saruAccountName, "saruCertNo", saruCertNo);
    }

    public void deletecardinfo(DataListener listener, String id) {
        call(listener, 50, "deletecardinfo", UserData.class, "id", id);
    }

    public void lirunxiangqing(DataListener listener, String customerType, String order, String saruNum, String saleType) {
        call(listener, 51, "lirunxiangqing", ProfiteData.class, "customerType", customerType, "order", order,
                "saruNum", saruNum, "saleType", saleType);
    }

    public void mainmessage(DataListener listener, String saruNum) {
        call(listener, 56, "mainmessage", new TypeToken<ArrayList<MainMessageData>>() {
        }.getType(), "saruNum", saruNum);
    }

    public void banderYmf(DataListener listener, String saruNum) {
        call(listener, 61, "banderYmf", UpdataInfoData.class, "saruNum", saruNum);
    }

    public void nocardGetVersionCode(DataListener listener, String saruLruid, String transAmt, String type,
                                     String phoneNo, String customerName, String acctNo, String cvn2, String expDate,
                                     String orderNum, String versionCode, String idCardnum) {
        // Sends the same card fields as noCardCommitPay except soId, in a different order, and
        // shares its reply type. The listener tells the two steps apart by apiId, 62 here and 17
        // there.
        call(listener, 62, "nocardGetVersionCode", NoCardCheckData.class, "saruLruid", saruLruid,
                "transAmt", transAmt, "type", type, "phoneNo", phoneNo, "customerName", customerName,
                "acctNo", acctNo, "cvn2", cvn2, "expDate", expDate, "orderNum", orderNum,
                "versionCode", versionCode, "idCardnum", idCardnum);
    }

    public void authInfo(DataListener listener, String saruNum, String phone, String cardNum, String accountName,
                         String idCard, String bankBranchNum, String bankBranchName) {
        call(listener, 63, "authInfo", AuthData.class, "saruNum", saruNum, "phone", phone, "cardNum", cardNum,
                "accountName", accountName, "idCard", idCard, "bankBranchNum", bankBranchNum,
                "bankBranchName", bankBranchName);
    }

    public void authImg(DataListener listener, String saruNum, String img1, String img3) {
        // img1 and img3 are put into the map as ordinary String values; this method does no
        // conversion of them.
        call(listener, 64, "authImg", AuthData.class, "saruNum", saruNum, "img1", img1, "img3", img3);
    }

    public void customerHelp(DataListener listener) {
        call(listener, 65, "customerHelp", new TypeToken<ArrayList<HelpData>>() {
        }.getType());
    }

    public void zhihangInfo(DataListener listener, String cardNum) {
        // Sends only the card number. The reply's bankId has the same name as the bankId parameter
        // of insertcardinfo and branchList.
        call(listener, 69, "zhihangInfo", ZhiHnagData.class, "cardNum", cardNum);
    }

    public void fuwu(DataListener listener, String saruNum) {
        call(listener, 70, "fuwu", MoreInfo.class, "saruNum", saruNum);
    }

    public void home_message(DataListener listener, String saruNum, int page, int count) {
        call(listener, 71, "home_message", new TypeToken<ArrayList<HomeMessageData>>() {
        }.getType(), "saruNum", saruNum, "page", String.valueOf(page), "count", String.valueOf(count));
    }

    public void message_readed(DataListener listener, String id) {
        // Marks one message by id and parses the reply as UserData. message_readAll instead covers
        // every message of a saruNum and returns a count reply.
        call(listener, 72, "message_readed", UserData.class, "id", id);
    }

    public void message_count(DataListener listener, String saruNum) {
        call(listener, 73, "message_count", MessageCountData.class, "saruNum", saruNum);
    }

    public void message_readAll(DataListener listener, String saruNum) {
        call(listener, 74, "message_readAll", MessageCountData.class, "saruNum", saruNum);
    }

    public void promotion(DataListener listener, String saruNum) {
        call(listener, 75, "promotion", PromotionData.class, "saruNum", saruNum);
    }

    public void resetPassword(DataListener listener, String phone, String authCode, String password) {
        call(listener, 80, "resetPassword", UserData.class, "phone", phone, "authCode", authCode,
                "password", password);
    }

    public void billList(DataListener listener, String saruNum) {
        call(listener, 81, "billList", new TypeToken<ArrayList<common>>() {
        }.getType(), "saruNum", saruNum);
    }

    public void billDetail(DataListener listener, String saruNum, String order) {
        call(listener, 82, "billDetail", BillingDetails.class, "saruNum", saruNum, "order", order);
    }

    public void branchList(DataListener listener, String bankId, String keyword) {
        call(listener, 83, "branchList", new TypeToken<ArrayList<BranchData>>() {
        }.getType(), "bankId", bankId, "keyword", keyword);
    }

    public void consume(DataListener listener, String saruNum, String amount, String cardNo, String pin, String type,
                        String area) {
        call(listener, 84, "consume", NoCardCheckData.class, "saruNum", saruNum, "amount", amount, "cardNo", cardNo,
                "pin", pin, "type", type, "area", area);
    }

    public void repayment(DataListener listener, String saruNum, String cardId, String amount) {
        call(listener, 85, "repayment", UserData.class, "saruNum", saruNum, "cardId", cardId, "amount", amount);
    }

    public void nocardInfo(DataListener listener, String saruNum, String orderNum, String img1, String img2) {
        // Follows up an order by orderNum with two image strings. The reply shares NoCardCheckData
        // with the other card-free calls.
        call(listener, 86, "nocardInfo", NoCardCheckData.class, "saruNum", saruNum, "orderNum", orderNum,
                "img1", img1, "img2", img2);
    }
}
