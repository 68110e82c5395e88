package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

/**
 * Example screen for the real-name photos: "type" "1" is the front of the ID card, "3" the card held
 * in hand. Its button returns RESULT_OK with the launching Intent, like NocardTakePhotoActivity.
 */
public class ToastTakePhotoActivity extends BaseActionBarActivity implements View.OnClickListener {
    private Button toast_takephoto_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast_take_photo);
        setTitle("拍照示例");
        getSupportActionBar().show();
        TextView tips = (TextView) findViewById(R.id.toast_takephoto_tips);
        if ("3".equals(getIntent().getStringExtra("type"))) {
            tips.setText("请本人手持身份证正面拍照：面部与身份证信息清晰可见，不要遮挡，不要反光。");
        } else {
            tips.setText("请拍摄身份证正面（照片面）：四角完整，文字清晰，不要遮挡，不要反光。");
        }
        toast_takephoto_submit = (Button) findViewById(R.id.toast_takephoto_submit);
        toast_takephoto_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toast_takephoto_submit:
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }
}
