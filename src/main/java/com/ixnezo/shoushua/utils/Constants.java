/*
 * Shared constants for the app: the account and auth-token type used with AccountManager, keys for
 * account user data and preferences, external-storage paths, card-reader type values and activity
 * request codes. displayWidth, displayHeight and testBoolean are not final, so any code can change
 * them at run time.
 */
package com.ixnezo.shoushua.utils;

import android.os.Environment;

public class Constants{
	public static int displayWidth;
	public static int displayHeight;
	
	public static final String ACCOUNT_TYPE = "com.dalvolor.shoushua";
	public static final String AUTHTOKEN_TYPE = "com.dalvolor.shoushua";
	public static final String TAG = "hand_brush";
	/**
	 * Computed once, from the external storage directory, when the class loads. HandBrushUtil
	 * writes the userinfo file here, and signOut and logout delete the whole folder.
	 */
	public static final String FILE_ROOT_DIR = Environment.getExternalStorageDirectory() + "/hand_brush/";
	public static final String FILE_ACCOUNT_AUTH = Environment.getExternalStorageDirectory() + "/hand_brush/" + "AuthPhoto" + "/";  // 身份证证件照路径
	public static final String FIRST_LOG_IN = "frist_log_in";
	public static final String USER_REFRESH_TOKEN = "refresh_token";
	/**
	 * The absolute path of the public camera folder, also resolved once when the class loads.
	 */
	public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    public static final String CARD_READER_TYPE = "device_type";
	public static final String CARD_READER_AUDIO = "audio";  // 音频吃卡器
    public static final String CARD_READER_BLUETOOTH = "bluetooth";  // 蓝牙吃卡器
	public static final String BRAND = "4";  // 刷卡机品牌
	public static final String JHL_TAG = "jinhonglin";
	
	//拍照或者从手机相册选取
	public static final int REQUESTCODE_PICK_FROM_CAMERA = 113;
	/**
	 * UtilGetHeadImage.teamDealActivityResult switches on 113 (camera) and 114 (gallery); 115 has
	 * no case there.
	 */
	public static final int REQUESTCODE_PICK_FROM_FILE = 114;
	public static final int REQUESTCODE_CROP_FROM_CAMERA = 115;
	
	// 调试
	public static boolean testBoolean = false;
	
}
