package com.app.changjiangchuan.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.WebActivity;

/**
 * Shows the about screen: a version line built from the app's version name, and an agreement text
 * that opens a page in WebActivity when tapped. All setup happens once, in init.
 */
public class AboutActivity extends BaseBarActivity {

    private TextView text_version;
    private TextView text_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
    }

    private void init() {
        setTitleText("关于我们");
        // Both views are used right away, so the layout must contain text_version and
        // text_agreement.
        text_version = findViewById(R.id.text_version);
        text_agreement = findViewById(R.id.text_agreement);
        // Utils supplies the version name, which is appended after a fixed label and a space.
        String vesrsionName = Utils.getInstance().getVesrsionName(this);
        text_version.setText("示例平台 " + vesrsionName);
        text_agreement.setText("《服务协议》和《隐私政策》");
        text_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebActivity receives the page to show through the "url" extra.
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("url", "http://www.app.example/yinsi.html");
                startActivity(intent);
            }
        });
    }
}
