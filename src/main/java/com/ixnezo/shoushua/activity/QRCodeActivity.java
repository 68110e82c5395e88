/*
 * Shows a scan-to-pay order as a QR code with its payment channel, amount and order number, all
 * taken from the launching Intent. The static createQRCode turns any text into a black-on-white
 * bitmap, and RecommErweimaActivity and WodeErweimaActivity reuse it for their own codes.
 */
package com.ixnezo.shoushua.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnezo.shoushua.data.FacePayData;
import com.dalvolor.shoushua.R;

import java.text.DecimalFormat;

/**
 * Shows the QR code of a WeChat, QQ or Alipay order for the payer to scan.
 */
public class QRCodeActivity extends BaseActionBarActivity {
    private TextView qrcode_amount;
    private TextView qrcode_type;
    private TextView qrcode_order;
    private ImageView qrcode_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setTitle("扫码收款");
        getSupportActionBar().show();
        qrcode_amount = (TextView) findViewById(R.id.qrcode_amount);
        qrcode_type = (TextView) findViewById(R.id.qrcode_type);
        qrcode_order = (TextView) findViewById(R.id.qrcode_order);
        qrcode_img = (ImageView) findViewById(R.id.qrcode_img);

        // The Parcelable extra is keyed by FacePayData's simple class name. Its getCodeUrl() is
        // the QR payload used below, so a missing extra fails at that point.
        FacePayData data = getIntent().getParcelableExtra(FacePayData.class.getSimpleName());
        String type = getIntent().getStringExtra("type");
        String label;
        // Any type other than "weChatPay" or "qqPay", including a missing one, falls through to
        // the Alipay label and guide button.
        if ("weChatPay".equals(type)) {
            label = "微信扫码支付";
            LiCaiWebActivity.showGuideButton(this, "weixin");
        } else if ("qqPay".equals(type)) {
            label = "QQ钱包扫码支付";
        } else {
            label = "支付宝扫码支付";
            LiCaiWebActivity.showGuideButton(this, "ali");
        }
        // upType "2" pays the partner upgrade fee, "1" is an ordinary collection.
        if ("2".equals(getIntent().getStringExtra("upType"))) {
            label = "升级合伙人 - " + label;
        }
        qrcode_type.setText(label);
        // The pattern always gives two decimals and at least one integer digit. For example,
        // "12.5" is shown as "￥ 12.50" and "0.5" as "￥ 0.50". A missing or non-numeric
        // amountString makes parseDouble throw.
        qrcode_amount.setText("￥ " + new DecimalFormat("#######0.00").format(
                Double.parseDouble(getIntent().getStringExtra("amountString"))));
        qrcode_order.setText("订单号：" + getIntent().getStringExtra("id"));
        qrcode_img.setImageBitmap(createQRCode(data.getCodeUrl(), 400));
    }

    /**
     * Draws text as a black-on-white QR code of size x size pixels; null if it cannot be encoded.
     */
    public static Bitmap createQRCode(String text, int size) {
        try {
            // The writer is asked for a matrix of size by size modules, which is read below one
            // pixel per module.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row by row, so for size 400 the point x=3, y=2 lands at
                    // index 2*400+3 = 803. BitMatrix.get takes the column first.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
