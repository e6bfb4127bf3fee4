/*
 * Shows how others have rated a publisher and lets the user add a rating. The BaseDetailModel
 * passed in the intent under "model" supplies the contact count and the publisher id, and
 * queryEvaluateData fetches per-type counts into four text views. Tapping tv_mark opens
 * EvaluatePopUpWindow. Its onResultOK callback maps the chosen button id to a type number, which
 * upateEvaluate posts for the same publisher. Nothing loads when the intent carries no model.
 */
package com.app.changjiangchuan.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.common.model.EvaluateModel;
import com.library.baseUi.BasePopupWindow;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import java.util.List;

public class EvaluateActivity extends BaseModelActivity implements BasePopupWindow.onPopResultOKListener {

    private TextView tv_contact_count;
    private TextView tv_mark;
    private TextView tv_cz_count;
    private TextView tv_hz_count;
    private TextView tv_zj_count;
    private TextView tv_pz_count;
    private BaseDetailModel baseDetailModel;
    private TextView tv_wbj_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initView();
        initData();
    }

    private void initData() {
        setTitleText("江湖评价");
        // Both the status update and queryEvaluateData depend on this model, so they are started
        // only when it is present.
        baseDetailModel = (BaseDetailModel) getIntent().getSerializableExtra("model");
        if (baseDetailModel != null) {
            tv_contact_count.setText(baseDetailModel.getContactCount());
            updateStatus(baseDetailModel);
            queryEvaluateData();
        }
    }


    private void initView() {
        tv_contact_count = (TextView) findViewById(R.id.tv_contact_count);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        tv_cz_count = (TextView) findViewById(R.id.tv_cz_count);
        tv_hz_count = (TextView) findViewById(R.id.tv_hz_count);
        tv_zj_count = (TextView) findViewById(R.id.tv_zj_count);
        tv_pz_count = (TextView) findViewById(R.id.tv_pz_count);
        tv_wbj_count = (TextView) findViewById(R.id.tv_wbj_count);
        tv_mark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_mark) {
            // A new popup is created for each tap, and this activity receives its choice through
            // onResultOK.
            EvaluatePopUpWindow pop = new EvaluatePopUpWindow(EvaluateActivity.this);
            pop.setOnPopResultOKListener(this);
            pop.showAtLocation(tv_mark, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private void queryEvaluateData() {
        // Each returned entry carries a type code and a count as text. Types "1" to "3" are shown
        // as received, and "4" goes through the adjustment below. Entries of any other type are
        // ignored. A null list leaves the views unchanged, and errors are dropped without any
        // message.
        bindDisposable(EasyHttp.post("getEvaluateList")
                .params("mid", baseDetailModel.getPublishUserId()).execute(new SimpleCallBack<List<EvaluateModel>>() {
                    @Override
                    public void onSuccess(List<EvaluateModel> evaluateModels) {
                        if (evaluateModels != null) {
                            for (EvaluateModel evaluateModel : evaluateModels) {
                                switch (evaluateModel.getType()) {
                                    case "1":
                                        tv_cz_count.setText("" + evaluateModel.getEvaluateCount());
                                        break;
                                    case "2":
                                        tv_hz_count.setText("" + evaluateModel.getEvaluateCount());
                                        break;
                                    case "3":
                                        tv_zj_count.setText("" + evaluateModel.getEvaluateCount());
                                        break;
                                    case "4":
                                        if (!TextUtils.isEmpty(evaluateModel.getEvaluateCount())) {
                                            // For example, a count of "5" is shown as 0 and "6" as
                                            // 6. An empty count leaves the view as it was.
                                            int subCount = Integer.parseInt(evaluateModel.getEvaluateCount());
                                            // counts of five or less are shown as 0
                                            if (subCount <= 5) {
                                                subCount = 0;
                                            }
                                            tv_pz_count.setText(subCount + "");
                                        }
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }));
    }

    @Override
    public void onResultOK(Object sender, Object result) {
        // result is the checked RadioButton id from the popup, unboxed to int. The four ids map to
        // types 1 to 4, matching the type codes read in queryEvaluateData. Any other id, including
        // -1 when nothing is checked, keeps type 0, which is still sent.
        int type = 0;
        switch ((int) result) {
            case R.id.tv_cz:
                type = 1;
                break;
            case R.id.tv_hz:
                type = 2;
                break;
            case R.id.tv_zj:
                type = 3;
                break;
            case R.id.tv_pz:
                type = 4;
                break;
        }
        upateEvaluate(type);
    }

    private void upateEvaluate(int type) {
        // Posts the type as a string together with the publisher id. Only success is reported,
        // with a toast, and failures show nothing.
        bindDisposable(EasyHttp.post("evaluate")
                .params("type", type + "").params("mid", baseDetailModel.getPublishUserId()).execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        showToast("标记成功");
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }));
    }
}
