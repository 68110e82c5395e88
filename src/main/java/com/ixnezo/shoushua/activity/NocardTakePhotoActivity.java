/*
 * Shows a sample screen for the card-not-present photo material with one submit button. Pressing
 * it returns RESULT_OK and closes the screen.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

public class NocardTakePhotoActivity extends BaseActionBarActivity implements View.OnClickListener{
    private Button nocard_takephoto_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nocard_take_photo);
        setTitle("无卡资料拍照示例");
        getSupportActionBar().show();
        initView();
    }
    private void initView(){
        nocard_takephoto_submit=(Button)findViewById(R.id.nocard_takephoto_submit);
        nocard_takephoto_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nocard_takephoto_submit:
                // The intent that started this screen is returned as the result data, so a caller
                // using startActivityForResult gets its own extras back.
                setResult(RESULT_OK,getIntent());
                finish();
                break;
        }
    }
}
