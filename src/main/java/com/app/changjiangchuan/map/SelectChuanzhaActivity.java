/*
 * Lets the user build a list of place names, called chuanzha here, and hand it back to the calling
 * screen as one comma-joined string. A POST request fills a vertical list of choices. Tapping a
 * choice highlights it and adds its name to a three-column grid of picked names, unless the name
 * is already there. Tapping a grid item removes it. A comma-separated "address" extra pre-fills
 * the grid, and the submit button returns the grid's names under the same extra with result code
 * 10000.
 */
package com.app.changjiangchuan.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.map.model.ChuanzhaModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.utils.DensityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 经过船闸
 */
public class SelectChuanzhaActivity extends BaseBarActivity {
    private TextView text_submit;
    private RecyclerView recyclerview_selected,recyclerView3;
    private SelectedChuanzhaAdapter selectedChuanzhaAdapter;
    /**
     * Names shown in the grid, in the order they were added. This list backs
     * selectedChuanzhaAdapter, so it is changed in place and each change is followed by a notify
     * call. onClick joins it into the result string.
     */
    private List<String> selectedChuanzhaList;
    /*** 经过地点 */
    private ChuanzhaSelectAdapter chuanzhaAdapter;
    /**
     * Choices filled by initData; chuanzhaAdapter holds this same list, so rows are only added to
     * it in place.
     */
    private List<ChuanzhaModel> chuanzhas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chuanzha);
        init();
    }

    /**
     * initRecyclerView must run before the extra is read because it creates selectedChuanzhaList.
     * initData only starts a request, so the list of choices may still be empty at this point.
     */
    private void init() {
        setTitleText("去过的地点");
        initRecyclerView();
        initData();
        String addressStr = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(addressStr)){
            // split drops trailing empty strings, so "A,B," gives the two items A and B, the same
            // as "A,B". Names are not de-duplicated here, so a name repeated in the extra appears
            // twice.
            selectedChuanzhaList.addAll(Arrays.asList(addressStr.split(",")));
            selectedChuanzhaAdapter.notifyDataSetChanged();
        }
    }
    private void initRecyclerView(){
        //经过地点
        text_submit =  findViewById(R.id.text_submit);
        text_submit.setOnClickListener(this);
        recyclerview_selected =  findViewById(R.id.recyclerview_selected);
        recyclerview_selected.addItemDecoration(
                new DividerGridItemDecoration(this,
                        DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerview_selected.setLayoutManager(gridLayoutManager);
        selectedChuanzhaList = new ArrayList<>();
        selectedChuanzhaAdapter = new SelectedChuanzhaAdapter(selectedChuanzhaList);
        selectedChuanzhaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips a negative position, such as -1 for a row that is no longer bound, so
                // remove never gets an invalid index.
                if (position>=0){
                    selectedChuanzhaAdapter.remove(position);
                }
            }
        });
        recyclerview_selected.setAdapter(selectedChuanzhaAdapter);
        selectedChuanzhaAdapter.bindToRecyclerView(recyclerview_selected);
        // With the adapter bound, this hint replaces the grid while selectedChuanzhaList is empty.
        TextView textView = new TextView(this);
        textView.setText("建议多选几个地点");
        selectedChuanzhaAdapter.setEmptyView(textView);


        chuanzhas = new ArrayList<>();
        chuanzhaAdapter = new ChuanzhaSelectAdapter(chuanzhas);
        recyclerView3 = findViewById(R.id.recyclerView3);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView3.setLayoutManager(linearLayoutManager);
        recyclerView3.setAdapter(chuanzhaAdapter);
        chuanzhaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag first, so only the tapped row is highlighted, while the grid
                // below keeps every name picked so far.
                for (ChuanzhaModel model : chuanzhas) {
                    model.setSelect(false);
                }
                ChuanzhaModel chuanzhaModel = chuanzhas.get(position);
                chuanzhaModel.setSelect(true);
                chuanzhaAdapter.notifyDataSetChanged();
                // contains compares names with String.equals, so tapping the same choice twice
                // adds it only once.
                if (!selectedChuanzhaList.contains(chuanzhaModel.getChuanzhaming())){
                    selectedChuanzhaList.add(chuanzhaModel.getChuanzhaming());
                    selectedChuanzhaAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void initData() {
        // The endpoint is the api.baseUrl system property, or a built-in default when that
        // property is unset, followed by the ship/chuanzhas path.
        RequestParams requestParams = new RequestParams(System.getProperty("api.baseUrl", "https://t.shipping.example/cjcy/") + "ship/chuanzhas");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissWaitingDialog();
                // An empty body leaves the choices unchanged. Otherwise the body is parsed as a
                // JSON array of ChuanzhaModel, and its rows are appended to the shared list rather
                // than replacing it.
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<List<ChuanzhaModel>>(){}.getType();
                    List<ChuanzhaModel> zhas = new Gson().fromJson(result, type);
                    chuanzhas.addAll(zhas);
                    chuanzhaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissWaitingDialog();
                // On failure the choices stay empty and the error text is shown as a toast.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissWaitingDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.text_submit){
            StringBuilder strBuilder = new StringBuilder();
            for (String s : selectedChuanzhaList) {
                strBuilder.append(s);
                strBuilder.append(",");
            }

            // Each name was followed by a comma, so the last character is cut. For example, [A, B]
            // gives "A,B," and then "A,B". An empty grid gives "", which is still returned.
            String addressStr = strBuilder.toString();
            if (addressStr.length()>0) {
                addressStr = addressStr.substring(0, addressStr.length() - 1);
            }
            // The extra key matches the one read in init, so the caller can pass this string back
            // in to restore the same selection.
            setResult(10000, new Intent().putExtra("address", addressStr));
            finish();
        }
    }
}
