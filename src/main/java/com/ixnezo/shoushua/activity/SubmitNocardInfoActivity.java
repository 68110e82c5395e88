/*
 * Collects two photos for a no-card order and submits them. Tapping either image starts the camera
 * through UtilGetHeadImage for that slot. The example button opens NocardTakePhotoActivity, and on
 * RESULT_OK the camera opens for the first slot still empty. onActivityResult stores each returned
 * file path in path1 or path2, chosen by the photo field. Submit needs both paths, sends them
 * Base64-encoded with nocardInfo, and a reply with apiId 86 opens the result screen and closes
 * this one.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.Base64;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushImageUtil;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

/**
 * A no-card payment the server wants documents for: two photos are taken and sent with
 * nocardInfo; the result screen replaces this one.
 */
public class SubmitNocardInfoActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    /**
     * Request code for the example screen. Every other result code is passed to getHeadImage.
     */
    private static final int REQUEST_EXAMPLE = 1;
    private ImageView submit_nocard_img1;
    private ImageView submit_nocard_img2;
    private LoadingDialog dialog;
    private UtilGetHeadImage getHeadImage;
    private String orderNum, money, fee;
    /**
     * Set only when the camera helper returns a non-empty path. Submit is refused until both are
     * set.
     */
    private String path1, path2;
    /** 1 or 2: the photo the camera is taking. */
    private int photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_nocard_info);
        setTitle("无卡支付");
        getSupportActionBar().show();
        dialog = new LoadingDialog(this);
        Intent intent = getIntent();
        orderNum = intent.getStringExtra("orderNum");
        money = intent.getStringExtra("money");
        fee = intent.getStringExtra("fee");
        ((TextView) findViewById(R.id.submit_nocard_order)).setText(orderNum);
        ((TextView) findViewById(R.id.submit_nocard_money)).setText(money);
        ((TextView) findViewById(R.id.submit_nocard_fee)).setText(fee);
        ((TextView) findViewById(R.id.submit_nocard_state)).setText(intent.getStringExtra("state"));
        submit_nocard_img1 = (ImageView) findViewById(R.id.submit_nocard_img1);
        submit_nocard_img2 = (ImageView) findViewById(R.id.submit_nocard_img2);
        submit_nocard_img1.setOnClickListener(this);
        submit_nocard_img2.setOnClickListener(this);
        findViewById(R.id.submit_nocard_example).setOnClickListener(this);
        findViewById(R.id.submit_nocard_submit).setOnClickListener(this);
        // The helper starts aimed at the first image, and takePhoto points it at the right view
        // before each capture.
        getHeadImage = new UtilGetHeadImage(this, submit_nocard_img1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_nocard_example:
                startActivityForResult(new Intent(this, NocardTakePhotoActivity.class), REQUEST_EXAMPLE);
                break;
            case R.id.submit_nocard_img1:
                takePhoto(1);
                break;
            case R.id.submit_nocard_img2:
                takePhoto(2);
                break;
            case R.id.submit_nocard_submit:
                // TextUtils.isEmpty treats null and "" alike, so a slot never filled and a
                // cancelled capture both block submission.
                if (TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)) {
                    UtilDialog.showNormalToast("请先拍摄两张照片");
                } else {
                    // The merchant number is read from the current user data at submit time, not
                    // cached in onCreate.
                    HandBrushHttpEngine.getInstance().nocardInfo(this,
                            HandBrushHttpEngine.getInstance().getUserData().getSaruNum(), orderNum,
                            encodeImage(path1), encodeImage(path2));
                }
                break;
        }
    }

    private void takePhoto(int which) {
        // Must be set before the capture starts, because onActivityResult uses it to decide which
        // path the returned file fills.
        photo = which;
        getHeadImage.setmIB_HeadImg(which == 1 ? submit_nocard_img1 : submit_nocard_img2);
        getHeadImage.captureImageInitialization();
    }

    private String encodeImage(String path) {
        // Reads the file's bytes, compresses them and Base64-encodes the result. This runs inside
        // onClick, once for each photo.
        return Base64.encodeBytes(HandBrushImageUtil.compressImageToByteArray(HandBrushImageUtil.getImageByteArray(path)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXAMPLE) {
            // After the example the camera opens for the first photo still missing.
            if (resultCode == RESULT_OK) {
                // With path1 empty the first slot is chosen. Otherwise the second slot is chosen,
                // even when it is already filled, in which case it is retaken.
                takePhoto(TextUtils.isEmpty(path1) ? 1 : 2);
            }
        } else {
            // Every request code other than REQUEST_EXAMPLE is given to the helper. An empty or
            // null path leaves both stored paths as they were.
            String path = getHeadImage.teamDealActivityResult(requestCode, resultCode, data);
            if (!TextUtils.isEmpty(path)) {
                // A photo value of 1 fills path1, and any other value fills path2.
                if (photo == 1) {
                    path1 = path;
                } else {
                    path2 = path;
                }
            }
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 86) {
            if (object != null) {
                // The result screen gets the money, fee and order number exactly as this screen
                // received them. finish() follows so that Back does not return here.
                Lirun_TishiActivity.show(this, "无卡支付", money, fee, orderNum, (NoCardCheckData) object);
                finish();
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // The dialog cannot be dismissed by touching outside, so it stays up until onRequestEnd.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }
}
