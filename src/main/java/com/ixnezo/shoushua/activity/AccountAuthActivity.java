/*
 * Collects two identity photos, in slots 1 and 3, and submits them for account verification.
 * Tapping a slot's image opens ToastTakePhotoActivity with a type extra. Its OK result points the
 * UtilGetHeadImage helper at that slot's ImageView, records the slot in flag and starts a capture.
 * The capture result arrives in the final branch of onActivityResult, which stores the returned
 * file path for the slot named by flag. On submit, both paths must be set; each file is scaled,
 * compressed and Base64-encoded, then sent through HandBrushHttpEngine.authImg, and the response
 * is handled for api id 64.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.Base64;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.Util;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.AuthData;
import com.ixnezo.shoushua.data.ProvinceData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushImageUtil;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.io.File;

public class AccountAuthActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {

	private AccountAuthActivity context = this;
	private TextView auth_wait_tv;

	private EditText mET_BankInfo;

	private TextView mTV_RejectReason;

	/**
	 * Read once when the class loads, so deleteFile does not see later mount changes.
	 */
	private static String sdState = Environment.getExternalStorageState();
	
	private UtilGetHeadImage mUtilGetHeadImage;
	// 认证页面
	private final int CONFIRM_AUTH = 1;
	/**
	 * Request code 2 belongs to slot 3 and slot 1 uses the literal 153; an OK result for
	 * CONFIRM_AUTH (1) is handed straight back to the caller.
	 */
	private final int CONFIRM_TAKE_PHOTO = 2; // 拍摄照片

	/**
	 * Base64 payloads built by photo() at submit; only id1Encoded and id3Encoded are ever
	 * assigned.
	 */
	private String id1Encoded;
	private String id2Encoded;
	private String id3Encoded;
	private String id4Encoded;

	private UserData userData;
	private LoadingDialog dialog;

	private ProvinceData provinceData;

	File sdcard = Environment.getExternalStorageDirectory();

	private ImageView mIV_Id1 = null;
	private ImageView mIV_Id2 = null;
	private ImageView mIV_Id3 = null;
	private ImageView mIV_Id4 = null;
	private ImageView clickImage = null;
	/**
	 * The slot (1 or 3) that the pending capture result belongs to, or 0 before any capture; it is
	 * saved across recreation.
	 */
	private int flag = 0;

	/**
	 * These hold file paths of captured photos, not image data; an empty value means that slot has
	 * no photo yet.
	 */
	private String id1ImageString;
	private String id2ImageString;
	private String id3ImageString;
	private String id4ImageString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_renzheng);
		initViews();

		// The file paths and the slot of a capture still under way survive recreation, so the
		// previews are decoded again from those paths and the coming photo finds its slot.
		if (savedInstanceState!=null) {
			flag=savedInstanceState.getInt("flag");
			// Only slot 3 needs rebinding, because the helper is created with the slot 1 view as
			// its target.
			if (flag==3) {
				mUtilGetHeadImage.setmIB_HeadImg(mIV_Id3);
			}
			id1ImageString=savedInstanceState.getString("id1ImageString");
			if (!TextUtils.isEmpty(id1ImageString)) {
				Bitmap bitmap=HandBrushImageUtil.getImageByteArray(id1ImageString);
				mIV_Id1.setImageBitmap(bitmap);
			}
			id3ImageString=savedInstanceState.getString("id3ImageString");
			if (!TextUtils.isEmpty(id3ImageString)) {
				Bitmap bitmap=HandBrushImageUtil.getImageByteArray(id3ImageString);
				mIV_Id3.setImageBitmap(bitmap);
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id1ImageString", id1ImageString);
		outState.putString("id3ImageString", id3ImageString);
		outState.putInt("flag", flag);
	}

	private void initViews() {
		setTitle("认证");
		getSupportActionBar().show();
		dialog = new LoadingDialog(this);
		userData = HandBrushHttpEngine.getInstance().getUserData();
		auth_wait_tv = (TextView) findViewById(R.id.auth_wait_tv);
		// The underline makes the text look like a link; tapping it closes the screen.
		auth_wait_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		auth_wait_tv.getPaint().setAntiAlias(true);
		auth_wait_tv.setOnClickListener(this);

		mET_BankInfo = (EditText) findViewById(R.id.bankName);
		mET_BankInfo.setOnClickListener(this);

		mTV_RejectReason = (TextView) findViewById(R.id.reason_for_reject_tv);

		mIV_Id1 = (ImageView) findViewById(R.id.shenfengz);
		mIV_Id3 = (ImageView) findViewById(R.id.shenfenq);
		mIV_Id1.setOnClickListener(this);
		mIV_Id3.setOnClickListener(this);

		findViewById(R.id.submit_bt).setOnClickListener(this);
		mUtilGetHeadImage = new UtilGetHeadImage(this, mIV_Id1);
		
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// If the account check fails the screen closes at once.
		if (!HandBrushUtil.checkAccountSign(context, userData)) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (mUtilGetHeadImage == null)
			mUtilGetHeadImage = new UtilGetHeadImage(this, null);
		switch (v.getId()) {
		case R.id.shenfengz:
			Intent photo1Intent = new Intent(this, ToastTakePhotoActivity.class);
			photo1Intent.putExtra("type", "1");
			// 153 is the request code that onActivityResult matches for slot 1.
			startActivityForResult(photo1Intent, 153);
			break;
		case R.id.shenfenq:
			Intent photo3Intent = new Intent(this, ToastTakePhotoActivity.class);
			photo3Intent.putExtra("type", "3");
			startActivityForResult(photo3Intent, CONFIRM_TAKE_PHOTO);
			break;
		case R.id.submit_bt:
			// The account is checked again at submit time.
			if (!HandBrushUtil.checkAccountSign(context, userData)) {
				finish();
				return;
			}
			if (TextUtils.isEmpty(id1ImageString)) {
				UtilDialog.showNormalToast("审核照片1不可为空！");
				return;
			}

			if (TextUtils.isEmpty(id3ImageString)) {
				UtilDialog.showNormalToast("审核照片3不可为空！");
				return;
			}

			id1Encoded = photo(id1ImageString);
			id3Encoded = photo(id3ImageString);
			// The callbacks below react only to api id 64: a loading dialog while the request
			// runs, then the result.
			HandBrushHttpEngine.getInstance().authImg(this, userData.getSaruNum(), id1Encoded, id3Encoded);
			break;
		case R.id.auth_wait_tv:
			finish();
			break;
		}
	}

	/**
	 * Decodes the whole file and scales it by the smaller of 400/width and 550/height so that it
	 * fits 400x550. For example, 1200x1600 gives 0.333 and 0.344, so the scale is 0.333 and the
	 * result is about 400x533. A 200x200 image gives 2, so it is enlarged to 400x400. The scaled
	 * bitmap is then compressed to bytes and Base64-encoded.
	 */
	private String photo(String phontString) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
	
		
		Bitmap bitmap = BitmapFactory.decodeFile(phontString);
		
		float requestBitmapWidth=400;
		float requestBitmapHeight=550;
		
		options.inJustDecodeBounds = false;
		int mWidth=bitmap.getWidth();
		int mHeight=bitmap.getHeight();
		Matrix matrix=new Matrix();
		
		float w=requestBitmapWidth/mWidth;
		float h=requestBitmapHeight/mHeight;
		
		float scale=h<w?h:w;
		
		matrix.postScale(scale, scale);
		
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth,mHeight, matrix, true);
		bitmap.recycle();
		DebugFlag.logBugTracer("银行卡图片的高度："+newBitmap.getHeight()+"  银行卡图片的宽度："+newBitmap.getWidth());
		DebugFlag.logBugTracer("银行卡图片的高度："+bitmap.getHeight()+"  银行卡图片的宽度："+bitmap.getWidth());
		
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth()-Util.dip2px(this, 24);
		
		return Base64.encodeBytes(HandBrushImageUtil.compressImageToByteArray(newBitmap));
	}

	@Override
	public void onReceivedData(int apiId, Object data, int error) {

		// A network error shows the disconnect dialog whatever the api id.
		if (error == HttpEngine.ERROR_NETWORK) {
			UtilDialog.showNetDisconnectDialog();
		} else {
			switch (apiId) {
			case 64:
				if (data != null) {
					AuthData authData = (AuthData) data;
					// Code "0" means success; the broadcast with action "action.auth1" tells
					// registered receivers before the screen closes.
					if (authData.getCode().equals("0")) {
						Intent intent = new Intent();
						intent.setAction("action.auth1");
						sendBroadcast(intent);
						finish();
					} else {
						UtilDialog.showNormalToast(authData.getError());
					}
				} else {
					// Null data without a network error is reported as a server connection
					// failure.
					UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
				}
				break;
			}
		}
	}

	/**
	 * Works only if storage was mounted when the class loaded; it deletes files recursively, but
	 * directories themselves are only emptied, not removed.
	 */
	public static void deleteFile(File file) {
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			if (file.exists()) { // 判断文件是否存在
				if (file.isFile()) { // 判断是否是文件
					file.delete(); // 删除文件
				} else if (file.isDirectory()) { // 否则如果它是一个目录
					File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
					for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
						deleteFile(files[i]); // 把每个文件用这个方法进行迭代
					}
				}
			}
		}

	}

	@Override
	public void onRequestStart(int apiId) {
		switch (apiId) {
		case 64:
			// While the request runs, touching outside the dialog does not dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		}
	}

	@Override
	public void onRequestEnd(int apiId) {
		switch (apiId) {
		case 64:
			dialog.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CONFIRM_AUTH && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		} else if (requestCode == CONFIRM_TAKE_PHOTO && resultCode == RESULT_OK && data != null) {
			// flag is set before the capture starts so that the later result, even after
			// recreation, is stored in the right slot.
			flag=3;
			mUtilGetHeadImage.setmIB_HeadImg(mIV_Id3);
			mUtilGetHeadImage.captureImageInitialization();
		} else if (requestCode == 153 && resultCode == RESULT_OK && data != null) {
			flag=1;
			mUtilGetHeadImage.setmIB_HeadImg(mIV_Id1);
			mUtilGetHeadImage.captureImageInitialization();
			
		}else{
			// Any other request code is treated as the capture helper's result; an empty path
			// means nothing was captured.
			String photoPath=mUtilGetHeadImage.teamDealActivityResult(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(photoPath)) {

				File file = new File(photoPath);
				// A slot is filled only when the returned file exists; flag 0 leaves both slots
				// unchanged.
				if (file.exists()) {
					switch (flag) {
					case 1:
						id1ImageString = photoPath;
						if (!TextUtils.isEmpty(id1ImageString)) {
							DebugFlag.logBugTracer("照片1已经填充！");
						}
						break;
					case 3:
						id3ImageString = photoPath;
						if (!TextUtils.isEmpty(id3ImageString)) {
							DebugFlag.logBugTracer("照片3已经填充！");
						}
						break;
					default:
						break;
					}

				}
			}
		}
	}

}
