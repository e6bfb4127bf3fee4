/*
 * Shows one goods-trade listing in full, fetched by the aid extra passed in the Intent. queryData
 * posts that aid to the detail endpoint. On success the text fields are filled in and the base
 * detail screen's status and photo views are updated. updateData re-runs the same fetch.
 */
package com.app.changjiangchuan.ingredient;

import android.os.Bundle;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.app.changjiangchuan.ingredient.model.IngredientModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

/**
 * 物资商贸详情
 */

public class IngredientDetailActivity extends BaseDetailActivity {

    private TextView text_jylb_value,text_wzmc_value,text_ggxh_value,text_jg_value,text_gydd_value,text_bz_value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient_detail);
        init();
    }

    private void init(){
        setTitleText("物资商贸详情");
        initView();
        queryData();
    }

    private void initView(){
        text_jylb_value=(TextView)findViewById(R.id.text_jylb_value);
        text_wzmc_value=(TextView)findViewById(R.id.text_wzmc_value);
        text_ggxh_value=(TextView)findViewById(R.id.text_ggxh_value);
        text_jg_value=(TextView)findViewById(R.id.text_jg_value);
        text_gydd_value=(TextView)findViewById(R.id.text_gydd_value);
        text_bz_value=(TextView)findViewById(R.id.text_bz_value);
    }

    /**
     * Hook of the base detail screen; it refetches so the shown fields reflect the latest server
     * data.
     */
    @Override
    protected void updateData() {
        queryData();
    }

    private void queryData(){
        // Read on each call, so a refresh asks for the same listing the screen was opened with.
        String aid=getIntent().getStringExtra("aid");
        BaseDetailRequest request=new BaseDetailRequest();
        request.setAid(aid);
        EasyHttp.post("ingredient/detail")
                .params(request)
                .execute(new CallBack<IngredientModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // After the message is shown, handling of the error code is left to the
                        // base detail screen.
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(IngredientModel ingredientModel) {
                        // bindData sets typeId before updateStatus and updatePhoto run.
                        bindData(ingredientModel);
                        updateStatus(ingredientModel);
                        updatePhoto(ingredientModel);
                    }
                });

    }

    private void bindData(IngredientModel model){
        text_jylb_value.setText(model.getWupeitype());
        text_wzmc_value.setText(model.getTitle());
        text_ggxh_value.setText(model.getVocation());
        text_jg_value.setText(model.getPrice());
        text_gydd_value.setText(model.getAddress());
        text_bz_value.setText(model.getBeizhu11());
        // Stores the listing's type id in the base class field.
        typeId=model.getTypeid();
    }

}
