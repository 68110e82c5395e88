/*
 * Shows the merchant's name from the "saruName" extra and a QR code drawn from the "url" extra.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

/**
 * The merchant's own payment QR code: its name and a QR image of the "url" extra.
 */
public class WodeErweimaActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_erweima);
        setTitle("我的二维码");
        getSupportActionBar().show();
        TextView erweima_name = (TextView) findViewById(R.id.wode_erweima_name);
        ImageView erweima_img = (ImageView) findViewById(R.id.wode_erweima_img);
        erweima_name.setText(getIntent().getStringExtra("saruName"));
        // createQRCode returns null when the text cannot be encoded, which leaves the image empty.
        erweima_img.setImageBitmap(QRCodeActivity.createQRCode(getIntent().getStringExtra("url"), 400));
    }
}
