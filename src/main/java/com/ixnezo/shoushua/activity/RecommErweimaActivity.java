/*
 * Promotion screen that shows the name and phone passed in, with a QR code of a registration link
 * built from that phone number.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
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
        // The phone is used both as the shown text and as the last piece of the link.
        // URL_API_SERVER, PATH and the phone are joined as they stand, with nothing added between
        // them.
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.erweima_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.erweima_phone)).setText(phone);
        ((ImageView) findViewById(R.id.erweima_image)).setImageBitmap(QRCodeActivity.createQRCode(
                HandBrushHttpEngine.URL_API_SERVER + HandBrushHttpEngine.PATH + phone, 400));
    }
}
