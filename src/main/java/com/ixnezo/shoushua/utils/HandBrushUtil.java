/*
 * Manages the signed-in user's local state: accounts of type Constants.ACCOUNT_TYPE in
 * AccountManager, a user-info file under Constants.FILE_ROOT_DIR, and the "dalvolor"
 * SharedPreferences. The token, refresh-token, phone and password methods each act only on the
 * first account of that type, and the getters return an empty string when there is none. signOut
 * and logout remove the accounts, delete stored files and open AuthenticatorActivity before
 * calling destoryAllActivity. downloadApk fetches an update and opens the system installer only
 * when the package name and signatures match the installed app.
 */
package com.ixnezo.shoushua.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.gokuai.library.Config;
import com.gokuai.library.CustomApplication;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.Util;
import com.gokuai.library.util.UtilDialog;
import com.gokuai.library.util.UtilFile;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import com.ixnezo.shoushua.data.AndroidVersion;
import com.ixnezo.shoushua.data.UserData;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class HandBrushUtil {

    /* 退出登录 清除数据账号
     * @param context
     */
    public static void signOut(Context context) {

        // Accounts go first, so getToken and getPhoneNum return empty strings even if the file
        // deletion below stops partway.
        clearAccount(); // 清除账户

        // Only the preferences file named "dalvolor" is cleared; any other preference files stay
        // as they are.
        SharedPreferences sharedPreferences = context.getSharedPreferences("dalvolor", Activity.MODE_PRIVATE);//私有数据
        // commit() writes synchronously, so the preferences are already empty before the data
        // folder is deleted below.
        sharedPreferences.edit().clear().commit();// 清空SharedPreferences中的内容

        // FILE_ACCOUNT_AUTH is a subfolder of this path, so the userinfo file and the ID photos
        // are deleted with it.
        delFolder(Constants.FILE_ROOT_DIR);
        Log.e(Constants.TAG, context.getFilesDir().getPath());
        // The private data folder is built from the package name. delFolder catches every
        // exception, so a failed deletion never stops the sign-out.
        delFolder("/data/data/" + context.getPackageName());

        // The login screen starts before any activity finishes, so it is already launched when the
        // others close.
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        context.startActivity(intent);

        // A context that is not an Activity, such as the application, has nothing to finish here.
        if(context instanceof Activity){
            ((Activity)context).finish();
        }

        BrushApplication.getInstance().destoryAllActivity();
    }


    /**
     * 清空缓存
     * @param folderPath
     */
    public static void delFolder(String folderPath) {
        try {
            // The contents must go first because File.delete removes only an empty directory. A
            // missing path or a plain file falls through to a single delete.
            delAllFile(folderPath); //删除完里面所有内容
            java.io.File myFilePath = new java.io.File(folderPath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除指定文件夹下所有文件
     * @param path
     * @return
     */
    public static boolean delAllFile(String path) {
        // Returns true only when at least one subdirectory was found. A missing path, a path that
        // is a file, or a folder holding only files all give false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Adds a separator only when the path lacks a trailing one, e.g. "/a/" + "b" and "/a"
            // + "/" + "b" both give "/a/b".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // A subdirectory is emptied recursively and then removed. delFolder runs delAllFile on
            // it again before deleting the now-empty folder.
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);
                delFolder(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 检查是否登录
     * @return
     */
    public static boolean checkAccountSign(Context context, UserData userData) {

        boolean sign = false;

        // True only when userData exists and getSaruNum() is non-empty. Otherwise it shows a
        // toast, opens AuthenticatorActivity and closes all activities before returning false.
        if (userData == null || TextUtils.isEmpty(userData.getSaruNum())) {

            UtilDialog.showNormalToast("账号信息为空，请重新登陆！");
            context.startActivity(new Intent(BrushApplication.getInstance(), AuthenticatorActivity.class));
            BrushApplication.getInstance().destoryAllActivity(); // 销毁所有Activity
        } else {
            sign = true;
        }

        return sign;
    }


    /**
     * Stores the token as user data under AccountManager.KEY_AUTHTOKEN on the first account. If no
     * account exists the token is dropped without notice, so an account must be added before this
     * call.
     */
    public static void saveToken(Context context, String token) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType(Constants.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                accountManager.setUserData(accounts[0], AccountManager.KEY_AUTHTOKEN, token);
            }
        }
    }



    /*获取缓存的token
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        // Empty when there is no account. With an account, AccountManager.getUserData returns null
        // if no token was saved.
        String authToken = "";
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType(Constants.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                authToken = accountManager.getUserData(accounts[0], AccountManager.KEY_AUTHTOKEN);
            }
        }
        return authToken;
    }


    /**
     * Works like saveToken but uses the Constants.USER_REFRESH_TOKEN key; it also does nothing
     * when no account exists.
     */
    public static void saveRefreshToken(Context context, String refreshToken) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType(Constants.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                accountManager.setUserData(accounts[0], Constants.USER_REFRESH_TOKEN, refreshToken);
            }
        }
    }

    /*获取缓存的refresh_token
     * @param context
     * @return
     */
    public static String getRefreshToken(Context context) {
        // Reads the value saveRefreshToken stored; it is empty with no account and null if none
        // was saved.
        String refreshToken = "";
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType(Constants.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                refreshToken = accountManager.getUserData(accounts[0], Constants.USER_REFRESH_TOKEN);
            }
        }
        return refreshToken;
    }

    /*获取缓存的手机号
     * @param context
     * @return
     */
    public static String getPhoneNum(Context context) {
        String phoneNum = "";
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType(Constants.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                // The phone number is the account name itself, not a user-data entry.
                phoneNum = accounts[0].name;
            }
        }
        return phoneNum;
    }

    /*获取缓存的password
     * @param context
     * @return
     */
    public static String getPassword(Context context) {
        // Empty when there is no account; AccountManager.getPassword returns null for an account
        // with no stored password.
        String passoord = "";
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType(Constants.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                passoord = accountManager.getPassword(accounts[0]);
            }
        }
        return passoord;
    }

    // 对象转换成Json数据
    public static String objectToJson(Object obj) {
        // Gson serializes fields by reflection, so UserData's field names become the JSON keys
        // that getUserInfoData reads back.
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    // 用户信息加密后写入本地文件
    public static void setUserInfoData(Context context, UserData data) {
        // getUserInfoData runs Util.strEnDecodeXor on the file text too, so one pass of that call
        // must undo the other for the data to round-trip.
        String content = Util.strEnDecodeXor(objectToJson(data));
        // The file sits under FILE_ROOT_DIR, so signOut and logout delete it with that folder.
        String fileName = Constants.FILE_ROOT_DIR + "userinfo";
        DebugFlag.logInfo("UtilOffline", "fileName:" + fileName);
        UtilFile.writeFileData(fileName, content, "UTF-8");
    }

    // 读取本地用户信息，文件不存在或解析失败时返回null
    public static UserData getUserInfoData() {
        String fileName = Constants.FILE_ROOT_DIR + "userinfo";
        DebugFlag.logInfo("UserInfo", fileName);
        File file = new File(fileName);
        // A missing file means no saved user; checkAccountSign treats a null UserData as not
        // logged in.
        if (!file.exists()) {
            DebugFlag.logInfo("UserInfo", "not exist");
            return null;
        }
        String content = Util.strEnDecodeXor(UtilFile.readFileData(fileName, "UTF-8"));
        UserData data = null;
        // Malformed text yields null instead of an exception; Gson also returns null for empty
        // input.
        try {
            Gson gson = new Gson();
            data = gson.fromJson(content, UserData.class);
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            // 解析失败按无数据处理
        }
        return data;
    }

    // 注销登录并跳转到登录界面
    public static void logout(Context context) {
        // Unlike signOut, this keeps SharedPreferences and the private data folder and does not
        // finish the calling activity itself.
        clearAccount();
        delFolder(Constants.FILE_ROOT_DIR);
        context.startActivity(new Intent(context, AuthenticatorActivity.class));
        BrushApplication.getInstance().destoryAllActivity();
    }

    // 移除本应用的所有账户
    public static void clearAccount() {
        // Uses the application instance, so callers need no Context.
        AccountManager accountManager = AccountManager.get(CustomApplication.getInstance());
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType(Constants.ACCOUNT_TYPE);
            for (int index = 0; index < accounts.length; index++) {
                if (Constants.ACCOUNT_TYPE.equals(accounts[index].type)) {
                    // removeAccount gets no callback or handler, so removal runs asynchronously
                    // and its result is not checked.
                    accountManager.removeAccount(accounts[index], null, null);
                }
            }
        }
    }

    /**
     * app更新download file
     * @param context
     * @param data
     */
    public static void downloadApk(final Context context, AndroidVersion data) {
        // The file path is fixed, so each download writes over the previous file.
        final String apkPath = Config.SDCARD_PATH + "/hand_brush.apk";

        int fileSize = data.getFileSize();

        HttpEngine.getInstance().downloadFileAsync(data.getUrl(), apkPath, new HttpEngine.DownloadListener() {
            @Override
            public void onFileDownload(boolean success, int errorCode) {
                NotifyManager.clearNewAppDownloadNotification(); // 清空下载Notify

                // The network error is checked before success, so it always shows the disconnect
                // dialog no matter what success holds.
                if (errorCode == HttpEngine.ERROR_NETWORK) { // 网络错误

                    UtilDialog.showNetDisconnectDialog();
                } else if (success && !hasMatchingSignature(context, apkPath)) {
                    new File(apkPath).delete();
                    NotifyManager.getInstance().setDownloadFailedNotification(); // 创建下载失败的通知
                } else if (success) {
                    // The context is cast to Activity below, so callers must pass an Activity;
                    // request code 100 tags the installer result.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");

                    ((Activity) context).startActivityForResult(intent, 100); // 启动系统安装界面
                } else {
                    NotifyManager.getInstance().setDownloadFailedNotification(); // 创建下载失败的通知
                }
            }

            @Override
            public void onProgress(int progress) {
                NotifyManager.getInstance().setNewAppDownloadNotification("hand-brush.apk", progress); // 创建进度通知
            }
        },fileSize);
    }

    // 校验安装包的包名和签名与当前应用一致
    private static boolean hasMatchingSignature(Context context, String apkPath) {
        // Returns false if the archive cannot be parsed, names a different package, or either side
        // has no signatures.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || archiveSigs.length == 0 || installedSigs == null || installedSigs.length == 0) {
                return false;
            }
            // Compares as sets, so order is ignored but the members must match: archive {A,B}
            // against installed {B,A} passes, while {A} against {A,B} fails.
            return new HashSet<Signature>(Arrays.asList(archiveSigs)).equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
