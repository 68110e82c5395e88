/*
 * Shows the signed-in user's fee-rate table as ten text cells laid over a background image.
 * onCreate measures the display into point, checks the account with HandBrushUtil.checkAccountSign
 * and closes the screen if that fails. Otherwise it lays the cells out with initView and requests
 * the rates with leverupdate. The reply arrives in onReceivedData, which stores the LeverUpdate
 * and calls info to fill and colour the cells. initView needs point and userData to be set first,
 * because it sizes every cell from point.x and reads the customer level.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.LeverUpdate;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

import java.math.BigDecimal;

public class MyRateActivity extends BaseActionBarActivity implements HttpEngine.DataListener{

    private ImageView myrate_putong_img, myrate_hehuoren_img, myrate_tips;
    private TextView myrate1,myrate2,myrate3,myrate4,myrate5,myrate6,myrate7,myrate8,myrate9,myrate10;
    private LeverUpdate leverUpdate;
    private Point point;
    private UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rate);
        setTitle("我的费率");
        getSupportActionBar().show();
        point= new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Log.d("aaaaaaaaaaaaaaa","the screen size is "+point.y);
        // The real size overwrites the value just read, so the point.x used by initView is the
        // full display width, system bars included.
        getWindowManager().getDefaultDisplay().getRealSize(point);
        Log.d("aaaaaaaaaaa","the screen real size is "+point.x);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        
        // When the check fails, only finish runs, so no views are looked up and no request is
        // sent.
        if(!HandBrushUtil.checkAccountSign(this, userData)){
            finish();
        }else {
            initView();
            // Level "2" shows myrate_hehuoren_img and any other level shows myrate_putong_img, so
            // exactly one background is visible.
            if (userData.getCustomerLevel().equals("2")) {
                myrate_hehuoren_img.setVisibility(View.VISIBLE);
                myrate_putong_img.setVisibility(View.GONE);
            } else {
                myrate_hehuoren_img.setVisibility(View.GONE);
                myrate_putong_img.setVisibility(View.VISIBLE);
            }
            // The answer is handled in onReceivedData under apiId 35; until it arrives the cells
            // keep their layout text.
            HandBrushHttpEngine.getInstance().leverupdate(this, userData.getSaruNum(), userData.getCustomerLevel());
        }
    }
    
    private void info(){
        // Each rate is multiplied by 100 and rounded half-up to two decimals, then turned back
        // into a double, so trailing zeros are lost. For example, a rate of 0.006 becomes 0.60 and
        // is shown as "0.6%".
        double rate11Percent = new BigDecimal(leverUpdate.getRate11()*100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate12Percent = new BigDecimal(leverUpdate.getRate12()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate21Percent = new BigDecimal(leverUpdate.getRate21()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate22Percent = new BigDecimal(leverUpdate.getRate22()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate31Percent = new BigDecimal(leverUpdate.getRate31()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate32Percent = new BigDecimal(leverUpdate.getRate32()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate41Percent = new BigDecimal(leverUpdate.getRate41()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate42Percent = new BigDecimal(leverUpdate.getRate42()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate51Percent = new BigDecimal(leverUpdate.getRate51()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        double rate52Percent = new BigDecimal(leverUpdate.getRate52()*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        // Level "1" highlights the left column (cells 1 to 5) with color_f and greys the right
        // column; every other level does the reverse.
        if (userData.getCustomerLevel().equals("1")){
            myrate1.setTextColor(getResources().getColor(R.color.color_f));
            myrate2.setTextColor(getResources().getColor(R.color.color_f));
            myrate3.setTextColor(getResources().getColor(R.color.color_f));
            myrate4.setTextColor(getResources().getColor(R.color.color_f));
            myrate5.setTextColor(getResources().getColor(R.color.color_f));
            myrate6.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate7.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate8.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate9.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate10.setTextColor(getResources().getColor(R.color.content_txt_color));
        }else{
            myrate1.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate2.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate3.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate4.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate5.setTextColor(getResources().getColor(R.color.content_txt_color));
            myrate6.setTextColor(getResources().getColor(R.color.color_f));
            myrate7.setTextColor(getResources().getColor(R.color.color_f));
            myrate8.setTextColor(getResources().getColor(R.color.color_f));
            myrate9.setTextColor(getResources().getColor(R.color.color_f));
            myrate10.setTextColor(getResources().getColor(R.color.color_f));
        }
        // Top to bottom, each column takes the rates in the order 2, 5, 3, 4, 1. The left column
        // shows the …1 values and the right column the matching …2 values.
        myrate1.setText(rate21Percent+"%");
        myrate2.setText(rate51Percent+"%");
        myrate3.setText(rate31Percent+"%");
        myrate4.setText(rate41Percent+"%");
        myrate5.setText(rate11Percent+"%");
        myrate6.setText(rate22Percent+"%");
        myrate7.setText(rate52Percent+"%");
        myrate8.setText(rate32Percent+"%");
        myrate9.setText(rate42Percent+"%");
        myrate10.setText(rate12Percent+"%");
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A network error only shows the dialog; other replies are used only when apiId is 35.
        if(errorId == HttpEngine.ERROR_NETWORK){
            UtilDialog.showNetDisconnectDialog();
        }else{
            if(apiId == 35){
                if(object != null){
                    // leverUpdate must be stored before info runs, because info reads every rate
                    // from it.
                    leverUpdate= ((LeverUpdate)object);
                    info();
                }else{
                    UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }

    private void initView(){
        myrate_putong_img=(ImageView)findViewById(R.id.myrate_putong_img);
        myrate_hehuoren_img=(ImageView)findViewById(R.id.myrate_hehuoren_img);
        myrate1=(TextView)findViewById(R.id.myrate1);
        myrate2=(TextView)findViewById(R.id.myrate2);
        myrate3=(TextView)findViewById(R.id.myrate3);
        myrate4=(TextView)findViewById(R.id.myrate4);
        myrate6=(TextView)findViewById(R.id.myrate6);
        myrate7=(TextView)findViewById(R.id.myrate7);
        myrate8=(TextView)findViewById(R.id.myrate8);
        myrate9=(TextView)findViewById(R.id.myrate9);
        myrate10=(TextView)findViewById(R.id.myrate10);
        myrate5=(TextView)findViewById(R.id.myrate5);
        myrate_tips=(ImageView)findViewById(R.id.myrate_tips);
        // Tapping the tip opens WoyaoShengjiActivity and closes this screen, so returning from
        // there does not come back here.
        myrate_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyRateActivity.this, WoyaoShengjiActivity.class));
                finish();
            }
        });
        // The tip is hidden for level "2" and shown for all other levels, matching the background
        // choice in onCreate.
        if(userData.getCustomerLevel().equals("2")){
            myrate_tips.setVisibility(View.GONE);
        }else{
            myrate_tips.setVisibility(View.VISIBLE);
        }

        // Rate cells are positioned relative to the scaled background image
        int width = point.x-200;
        // Both backgrounds are set to point.x - 200 and centred, which leaves 100 px on each side;
        // that is why every left margin below adds 100. Cell geometry is in units of width/465,
        // and integer division truncates. On a 1080 px display the width is 880.
        myrate_putong_img.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL));
        myrate_hehuoren_img.setLayoutParams(new FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL));
        // The cast needs each cell's parent to be a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)myrate1.getLayoutParams();
        // With width 880, the first cell's left margin is 880*165/465 = 312 plus 100, giving 412.
        // Its top is 336, its width 259 and its height 151.
        lp.setMargins(width*165/465+100, width*178/465, 0, 0);
        lp.width = width*137/465;
        lp.height = width*80/465;
        myrate1.setLayoutParams(lp);
        // Rows start at 178, 270, 362, 454 and 546 units, 92 units apart, so each 80-unit cell
        // leaves a 12-unit gap.
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams)myrate2.getLayoutParams();
        // Rows 2 to 5 of the left column scale their left margin by 170/477 rather than 165/465.
        // With width 880 this gives 313 + 100 = 413, one pixel right of row 1.
        lp1.setMargins(width*170/477+100, width*270/465, 0, 0);
        lp1.width = width*137/465;
        lp1.height = width*80/465;
        myrate2.setLayoutParams(lp1);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams)myrate3.getLayoutParams();
        lp2.setMargins(width*170/477+100, width*362/465, 0, 0);
        lp2.width = width*137/465;
        lp2.height = width*80/465;
        myrate3.setLayoutParams(lp2);
        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams)myrate4.getLayoutParams();
        lp3.setMargins(width*170/477+100, width*454/465, 0, 0);
        lp3.width = width*137/465;
        lp3.height = width*80/465;
        myrate4.setLayoutParams(lp3);
        FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams)myrate5.getLayoutParams();
        lp4.setMargins(width*170/477+100, width*546/465, 0, 0);
        lp4.width = width*137/465;
        lp4.height = width*80/465;
        myrate5.setLayoutParams(lp4);

        FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams)myrate6.getLayoutParams();
        // The right column starts at 314 units; with width 880 that is 594 + 100 = 694. Its column
        // step of 149 units exceeds the 137-unit cell width.
        lp5.setMargins(width*314/465+100, width*178/465, 0, 0);
        lp5.width = width*137/465;
        lp5.height = width*80/465;
        myrate6.setLayoutParams(lp5);
        FrameLayout.LayoutParams lp6 = (FrameLayout.LayoutParams)myrate7.getLayoutParams();
        lp6.setMargins(width*314/465+100, width*270/465, 0, 0);
        lp6.width = width*137/465;
        lp6.height = width*80/465;
        myrate7.setLayoutParams(lp6);
        FrameLayout.LayoutParams lp7 = (FrameLayout.LayoutParams)myrate8.getLayoutParams();
        lp7.setMargins(width*314/465+100, width*362/465, 0, 0);
        lp7.width = width*137/465;
        lp7.height = width*80/465;
        myrate8.setLayoutParams(lp7);
        FrameLayout.LayoutParams lp8 = (FrameLayout.LayoutParams)myrate9.getLayoutParams();
        lp8.setMargins(width*314/465+100, width*454/465, 0, 0);
        lp8.width = width*137/465;
        lp8.height = width*80/465;
        myrate9.setLayoutParams(lp8);
        FrameLayout.LayoutParams lp9 = (FrameLayout.LayoutParams)myrate10.getLayoutParams();
        lp9.setMargins(width*314/465+100, width*546/465, 0, 0);
        lp9.width = width*137/465;
        lp9.height = width*80/465;
        myrate10.setLayoutParams(lp9);
    }

}
