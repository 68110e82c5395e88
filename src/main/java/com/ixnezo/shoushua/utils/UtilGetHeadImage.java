/*
 * Gets an ID photo from the camera or the gallery and shows it in an ImageView.
 * captureImageInitialization sets the static photoPath to a new timestamped file under
 * Constants.FILE_ACCOUNT_AUTH and starts the camera with that output. The host activity must pass
 * onActivityResult to teamDealActivityResult, which for a gallery pick first resolves photoPath
 * from the returned URI. dealReturnPhoto then loads the image into the view and clears photoPath,
 * so each path is returned once.
 */
package com.ixnezo.shoushua.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

/**
 * 获取证件照
 *
 */
public class UtilGetHeadImage {
    private ImageView mIB_HeadImg;
    private static UtilGetHeadImage instance;

    private Uri mImageCaptureUri;   // 拍照照片输出地址

    /**
     * Static, so all instances share it and it keeps its value between starting the camera and the
     * result callback.
     */
    public static String photoPath = "";

    private Activity mActivity;

    /**
     * 构造函数,目前实现功能需要上下文的支持
     *
     * @param ac
     * @param ib
     */
    public UtilGetHeadImage(Activity ac,ImageView ib) {
        mActivity = ac;
        mIB_HeadImg = ib;
    }

    public void setmIB_HeadImg(ImageView ib) {
        this.mIB_HeadImg = ib;
    }

    /**
     * 调用系统照相机显示界面
     */
    public void captureImageInitialization() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //照片路径
        photoPath = Constants.FILE_ACCOUNT_AUTH + System.currentTimeMillis() + ".jpg";

        //文件不存在时，创建该文件
        File photoFile = new File(photoPath);
        // Creates the AuthPhoto folder on first use so the camera app has a directory to write
        // into.
        if (!photoFile.getParentFile().isDirectory()) {
            photoFile.getParentFile().mkdirs();
        }

        mImageCaptureUri = Uri.fromFile(photoFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

        try {
            mActivity.startActivityForResult(intent, Constants.REQUESTCODE_PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        }

    }


    /**
     * 当前Activity回调的OnActivityResult中传过来参数值，根据情况进行显示大图和显示小图处理
     */
    public String teamDealActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 拍照方式获取图片
            case Constants.REQUESTCODE_PICK_FROM_CAMERA:
                // The camera's returned Intent is not read; the photo comes from the photoPath set
                // when the camera started.
                if (resultCode == Activity.RESULT_OK) {
                    return dealReturnPhoto();
                }
                break;
            // 从相册获取图片
            case Constants.REQUESTCODE_PICK_FROM_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery URI replaces the camera URI, and its file path becomes the new
                    // photoPath.
                    mImageCaptureUri = data.getData();
                    Log.e(Constants.TAG, "获取图片路径begin：" + System.currentTimeMillis());
                    photoPath = Utils.getImageAbsolutePath(mActivity, mImageCaptureUri);
                    Log.e(Constants.TAG, "获取图片路径end：" + System.currentTimeMillis());
                    return dealReturnPhoto();
                }
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * 拍照或从相册获取图片回调的处理
     *
     * @return 返回图片路径
     */
    public String dealReturnPhoto() {
        String photoString = photoPath;
        // Cleared before use, so a second call without a new capture returns null and loads
        // nothing.
        photoPath = null;

        // Loading is skipped when the path is null or empty.
        if (!TextUtils.isEmpty(photoString)) {
            Log.e(Constants.TAG, "begin:" + System.currentTimeMillis());
            Bitmap bitmap = HandBrushImageUtil.getImageByteArray(photoString);
            mIB_HeadImg.setImageBitmap(bitmap);
        }
        return photoString;
    }


}
