package com.ixnezo.shoushua.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.util.DebugFlag;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.dalvolor.shoushua.R;

/**
 * 推广二维码: the "name" and "phone" extras and a QR code of the share-register link.
 */
public class RecommErweimaActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomm_erweima);
        setTitle("推广二维码");
        getSupportActionBar().show();
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.erweima_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.erweima_phone)).setText(phone);
        ImageView qr = (ImageView) findViewById(R.id.erweima_image);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(HandBrushHttpEngine.URL_API_SERVER
                    + HandBrushHttpEngine.PATH + phone, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            qr.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            DebugFlag.logBugTracer("二维码生成失败" + e);
        }
    }
}
