/*
 * Shows the promotion policy as numbers laid over three background images: settlement cost per
 * payment channel, transaction rebates for three levels, and upgrade rebates for three levels.
 * initView checks the account, shows the agent section only for the AGENT role and sends the
 * promotion request. It then sizes each image to the screen and places every number overlay by
 * scaling coordinates from a 735-unit-wide design. onReceivedData turns the returned ratios into
 * percentages, ten-thousandths and whole amounts, and writes them into the overlays and the
 * explanatory paragraphs.
 */
package com.ixnezo.shoushua.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.PromotionData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

import java.math.BigDecimal;

/**
 * 推广政策
 */
public class PromotionActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private UserData userData;
    private TextView promotion_money;
    private LinearLayout promotion_daili_ll;
    private TextView promotion_fanyong_tv;
    private TextView promotion_jiaoyifanyong_tv;
    private TextView promotion_shengjifanyong_tv;
    private TextView profite_jiesuan_weixin;
    private TextView profite_jiesuan_zhifubao;
    private ImageView promotion_jiesuanchengben_img;
    private TextView profite_jiesuan_wuka;
    private TextView profite_jiesuan_shuaka;
    private ImageView promotion_jiaoyifanyong_img;
    private TextView profite_jiaoyifanyong1;
    private TextView profite_jiaoyifanyong2;
    private TextView profite_jiaoyifanyong3;
    private ImageView promotion_shengjifanyong_img;
    private TextView profite_shengjifanyong1;
    private TextView profite_shengjifanyong2;
    private TextView profite_shengjifanyong3;
    /**
     * Screen size in pixels, filled in initView and read only there to scale the images and
     * overlays.
     */
    private Point point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        // The title and action bar are set even when initView has called finish, because finish
        // does not return early from this method.
        initView();
        setTitle("推广政策");
        getSupportActionBar().show();

    }


    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A network error is handled first, whatever the apiId. Otherwise only apiId 75 is
        // handled.
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 75) {
            if (object != null) {
                PromotionData promotionData = (PromotionData) object;

                // Each settlement ratio is multiplied by 100 to become a percentage and rounded
                // half-up to two places. For example, a ratio of 0.0038 gives a double product on
                // one side or the other of 0.38, and setScale brings it to 0.38 either way.
                double settlement1 = promotionData.getWeixin();
                BigDecimal bigDecimal1 = new BigDecimal(settlement1 * 100);
                double settlement_weixin = bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


                double settlement2 = promotionData.getApliy();
                BigDecimal bigDecimal2 = new BigDecimal(settlement2 * 100);
                double settlement_zhifubao = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                double settlement3 = promotionData.getWuka();
                BigDecimal bigDecimal3 = new BigDecimal(settlement3 * 100);
                double settlement_wuka = bigDecimal3.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                double settlement4 = promotionData.getPos();
                BigDecimal bigDecimal4 = new BigDecimal(settlement4 * 100);
                double settlement_shuaka = bigDecimal4.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                // Transaction rebates are counted in ten-thousandths and rounded to the nearest
                // whole number. For example, 0.0003 * 10000 evaluates to 2.9999999999999996 in
                // double arithmetic, and Math.round makes it 3. The long result is then narrowed
                // to int.
                int jiaoyi_1 = (int) Math.round(promotionData.getProfile11() * 10000);
                int jiaoyi_2 = (int) Math.round(promotionData.getProfile21() * 10000);
                int jiaoyi_3 = (int) Math.round(promotionData.getProfile31() * 10000);

                // The upgrade rebate is the ratio times the upgrade cost, multiplied as decimals so
                // 0.29 * 100 gives 29 and not 28.999999999999996. intValue drops any real fraction
                // instead of rounding it, so a product of 99.5 shows as 99.
                int shengji_1 = BigDecimal.valueOf(promotionData.getUpgrade11()).multiply(BigDecimal.valueOf(promotionData.getLevelupCost())).intValue();
                int shengji_2 = BigDecimal.valueOf(promotionData.getUpgrade21()).multiply(BigDecimal.valueOf(promotionData.getLevelupCost())).intValue();
                int shengji_3 = BigDecimal.valueOf(promotionData.getUpgrade31()).multiply(BigDecimal.valueOf(promotionData.getLevelupCost())).intValue();

                DebugFlag.logBugTracer(jiaoyi_3+"====================" + promotionData.getProfile31());
                DebugFlag.logBugTracer(2.9999999999999996 + "");

                // cost1 is shown on its own here and is also written into the first paragraph
                // below.
                promotion_money.setText(promotionData.getCost1()+"");
                promotion_fanyong_tv.setText("" +
                        "(1)  您可以在控台上设置，将升级返佣" + promotionData.getCost1() + "元一部分钱，分给" +
                        "下级代理商;\n" +
                        "(2)  您自己APP商户升级合伙人，将另外享受商户推广返佣100元。\n" +
                        "(3)  您可以注册三个上下级商户，用最后一个推广，可以享受最大的升级分润");
                // The paragraphs use the same jiaoyi and shengji values as the overlays, so the
                // text and the numbers on the images agree.
                promotion_jiaoyifanyong_tv.setText("" +
                        "(1)  一级商户交易，给推广人返交易金额的万" + jiaoyi_1 + "；二级商户交易，给推广人返交易金额的万" + jiaoyi_2 + "，三级商户交易，给推广人返万" + jiaoyi_3 + ";\n" +
                        "(2)  只返3级，超过三级客户，推广人无返佣（若为代理商，有无限级返佣）\n" +
                        "(3)  如果下面商户升级为合伙人，会给推广人返对应的升级返佣，后续此商户的交易，不再返给推广人。例如某个二级商户升级后，会给推广人返升级金额，后续此商户交易，不再返佣给上级推广人（代理商仍然有分润）");
                promotion_shengjifanyong_tv.setText("" +
                        "(1)  推广人自己升级合伙人后，才可以享受下级客户升级的返佣，否则下级客户升级合伙人，推广人无升级返佣;\n" +
                        "(2)  一级商户升级合伙人，返给推广人" + shengji_1 + "元；二级升级，返推广人" + shengji_2 + "元；三级升级，返推广人" + shengji_3 + "元\n" +
                        "(3)  推广人三个月内推广3个一级客户合伙人，再返299元");
                // The settlement values are already percentages, so only the % sign is added. The
                // double prints with as few digits as needed, so 0.60 appears as "0.6%".
                profite_jiesuan_weixin.setText(settlement_weixin + "%");
                profite_jiesuan_zhifubao.setText(settlement_zhifubao + "%");
                profite_jiesuan_wuka.setText(settlement_wuka + "%");
                profite_jiesuan_shuaka.setText(settlement_shuaka + "%");
                // The prefix marks the count as ten-thousandths of the transaction amount,
                // matching the * 10000 above.
                profite_jiaoyifanyong1.setText("万" + jiaoyi_1);
                profite_jiaoyifanyong2.setText("万" + jiaoyi_2);
                profite_jiaoyifanyong3.setText("万" + jiaoyi_3);
                profite_shengjifanyong1.setText(shengji_1 + "");
                profite_shengjifanyong2.setText(shengji_2 + "");
                profite_shengjifanyong3.setText(shengji_3 + "");

            } else {
                // A null object is reported with the library's connect-failed string.
                UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
            }
        }
    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // A failed account check closes the screen before any view is looked up or any request is
        // sent, so all view fields stay null in that case.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
        } else {
            // getSize gives the usable display area, and getRealSize then overwrites point with
            // the full display, so point.x below is the full physical width in pixels.
            point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            Log.d("aaaaaaaaaaaaaaa","the screen size is " + point.y);
            getWindowManager().getDefaultDisplay().getRealSize(point);
            Log.d("aaaaaaaaaaa", "the screen real size is "+ point.x);
            // The "role" extra must be present, because equals is called on it; only "AGENT" shows
            // the agent section.
            String role = getIntent().getStringExtra("role");
            promotion_daili_ll = (LinearLayout) findViewById(R.id.promotion_daili_ll);

            if (role.equals("AGENT")) {
                promotion_daili_ll.setVisibility(View.VISIBLE);
            } else {
                promotion_daili_ll.setVisibility(View.GONE);
            }
            // Requests the policy for the account's SaruNum; the reply is handled in
            // onReceivedData.
            HandBrushHttpEngine.getInstance().promotion(this, userData.getSaruNum());
            promotion_money = (TextView) findViewById(R.id.promotion_money);
            promotion_fanyong_tv = (TextView) findViewById(R.id.promotion_fanyong_tv);
            promotion_jiaoyifanyong_tv = (TextView) findViewById(R.id.promotion_jiaoyifanyong_tv);
            promotion_shengjifanyong_tv = (TextView) findViewById(R.id.promotion_shengjifanyong_tv);

            promotion_jiesuanchengben_img = (ImageView) findViewById(R.id.promotion_jiesuanchengben_img);
            profite_jiesuan_weixin = (TextView) findViewById(R.id.profite_jiesuan_weixin);
            profite_jiesuan_zhifubao = (TextView) findViewById(R.id.profite_jiesuan_zhifubao);
            profite_jiesuan_wuka = (TextView) findViewById(R.id.profite_jiesuan_wuka);
            profite_jiesuan_shuaka = (TextView) findViewById(R.id.profite_jiesuan_shuaka);

            promotion_jiaoyifanyong_img = (ImageView) findViewById(R.id.promotion_jiaoyifanyong_img);
            profite_jiaoyifanyong1 = (TextView) findViewById(R.id.profite_jiaoyifanyong1);
            profite_jiaoyifanyong2 = (TextView) findViewById(R.id.profite_jiaoyifanyong2);
            profite_jiaoyifanyong3 = (TextView) findViewById(R.id.profite_jiaoyifanyong3);

            promotion_shengjifanyong_img = (ImageView) findViewById(R.id.promotion_shengjifanyong_img);
            profite_shengjifanyong1 = (TextView) findViewById(R.id.profite_shengjifanyong1);
            profite_shengjifanyong2 = (TextView) findViewById(R.id.profite_shengjifanyong2);
            profite_shengjifanyong3 = (TextView) findViewById(R.id.profite_shengjifanyong3);

            // Each image is 100 px narrower than the screen and centred horizontally. When its
            // container spans the screen, that leaves a 50 px gap on each side.
            int img_width = point.x - 100;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(img_width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            promotion_jiesuanchengben_img.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(img_width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            promotion_jiaoyifanyong_img.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(img_width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            promotion_shengjifanyong_img.setLayoutParams(layoutParams3);

            // Each overlay's params are cast to FrameLayout.LayoutParams, so each overlay must be
            // a FrameLayout child, or the cast throws. Design coordinates are scaled by
            // img_width/735, multiplying before the integer division so less precision is lost.
            // The added 50 matches the image's left gap. With img_width 980, this overlay lands at
            // left 154*980/735+50 = 205+50 = 255 and top 80*980/735 = 106, with size 189 by 86.
            FrameLayout.LayoutParams flp_1 = (FrameLayout.LayoutParams)profite_jiesuan_weixin.getLayoutParams();
            flp_1.setMargins(154 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_1.width = 142 * img_width / 735;
            flp_1.height = 65 * img_width / 735;
            profite_jiesuan_weixin.setLayoutParams(flp_1);

            // Same scaling as above. Only the design x changes (300, 443, 586), and every
            // settlement box shares the top of 80 and the size of 142 by 65.
            FrameLayout.LayoutParams flp_2 = (FrameLayout.LayoutParams)profite_jiesuan_zhifubao.getLayoutParams();
            flp_2.setMargins(300 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_2.width = 142 * img_width / 735;
            flp_2.height = 65 * img_width / 735;
            profite_jiesuan_zhifubao.setLayoutParams(flp_2);

            FrameLayout.LayoutParams flp_3 = (FrameLayout.LayoutParams)profite_jiesuan_wuka.getLayoutParams();
            flp_3.setMargins(443 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_3.width = 142 * img_width / 735;
            flp_3.height = 65 * img_width / 735;
            profite_jiesuan_wuka.setLayoutParams(flp_3);

            FrameLayout.LayoutParams flp_4 = (FrameLayout.LayoutParams)profite_jiesuan_shuaka.getLayoutParams();
            flp_4.setMargins(586 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_4.width = 142 * img_width / 735;
            flp_4.height = 65 * img_width / 735;
            profite_jiesuan_shuaka.setLayoutParams(flp_4);

            // The transaction rebate row uses wider boxes, 177 design units across, at design x
            // 189, 372 and 554.
            FrameLayout.LayoutParams flp_5 = (FrameLayout.LayoutParams)profite_jiaoyifanyong1.getLayoutParams();
            flp_5.setMargins(189 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_5.width = 177 * img_width / 735;
            flp_5.height = 65 * img_width / 735;
            profite_jiaoyifanyong1.setLayoutParams(flp_5);

            FrameLayout.LayoutParams flp_6 = (FrameLayout.LayoutParams)profite_jiaoyifanyong2.getLayoutParams();
            flp_6.setMargins(372 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_6.width = 177 * img_width / 735;
            flp_6.height = 65 * img_width / 735;
            profite_jiaoyifanyong2.setLayoutParams(flp_6);

            FrameLayout.LayoutParams flp_7 = (FrameLayout.LayoutParams)profite_jiaoyifanyong3.getLayoutParams();
            flp_7.setMargins(554 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_7.width = 177 * img_width / 735;
            flp_7.height = 65 * img_width / 735;
            profite_jiaoyifanyong3.setLayoutParams(flp_7);

            // The upgrade rebate overlays reuse exactly the transaction rebate coordinates, placed
            // over their own image.
            FrameLayout.LayoutParams flp_8 = (FrameLayout.LayoutParams)profite_shengjifanyong1.getLayoutParams();
            flp_8.setMargins(189 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_8.width = 177 * img_width / 735;
            flp_8.height = 65 * img_width / 735;
            profite_shengjifanyong1.setLayoutParams(flp_8);

            FrameLayout.LayoutParams flp_9 = (FrameLayout.LayoutParams)profite_shengjifanyong2.getLayoutParams();
            flp_9.setMargins(372 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_9.width = 177 * img_width / 735;
            flp_9.height = 65 * img_width / 735;
            profite_shengjifanyong2.setLayoutParams(flp_9);

            FrameLayout.LayoutParams flp_10 = (FrameLayout.LayoutParams)profite_shengjifanyong3.getLayoutParams();
            flp_10.setMargins(554 * img_width / 735 + 50,80 * img_width /735,0,0);
            flp_10.width = 177 * img_width / 735;
            flp_10.height = 65 * img_width / 735;
            profite_shengjifanyong3.setLayoutParams(flp_10);

        }

    }
}
