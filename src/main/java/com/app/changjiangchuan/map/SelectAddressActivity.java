/*
 * Lets the user pick several places from a three-level hierarchy of province, city and district,
 * then returns the picks to the calling screen. The province list is fetched once from
 * "ship/areas" and fills the first list; choosing a province fills the second list with its
 * cities, and choosing a city builds the third list from its district names. Every tap at any
 * level also adds that place to the selected grid, keyed by a comma-joined path, and drops any
 * selected place whose path contains it or lies inside it. Places passed in under "address" seed
 * the grid, tapping a grid item removes it, and submit returns the list with result code 10000.
 */
package com.app.changjiangchuan.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.map.model.AddressCityModel;
import com.app.changjiangchuan.map.model.AddressItemModel;
import com.app.changjiangchuan.map.model.AddressModel;
import com.app.changjiangchuan.map.model.AreaModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectAddressActivity extends BaseBarActivity{
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerview_selected;
    private List<AddressModel> datas1;
    private List<AddressCityModel> datas2;
    private List<AddressItemModel> datas3;
    private AddressSelectAdapter adapter1;
    private AddressCitySelectAdapter adapter2;
    private AddressItemSelectAdapter adapter3;
    private SelectedAddressAdapter selectedAddressAdapter;
    /**
     * Each entry's parentArea holds the full comma-joined path, such as "P", "P,C" or "P,C,D", and
     * city holds only the last part.
     */
    private ArrayList<AddressItemModel> selectedAddressList;
    private TextView text_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        init();
    }
    private void init(){
        setTitleText("去过的地点");
        initRecyclerView();
        initData();
        // Must run after initRecyclerView, which creates selectedAddressList and its adapter.
        // Incoming entries are added as given, without the nesting check that addAddress applies.
        ArrayList<AddressItemModel> list = this.getIntent().getParcelableArrayListExtra("address");
        if(null != list){
            selectedAddressList.addAll(list);
            selectedAddressAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView(){
        text_submit = (TextView) findViewById(R.id.text_submit);
        // The activity is the listener, so the tap reaches the onClick override at the end of the
        // class.
        text_submit.setOnClickListener(this);
        recyclerview_selected = (RecyclerView) findViewById(R.id.recyclerview_selected);
        recyclerview_selected.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this,5),R.color.white));
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerview_selected.setLayoutManager(manager);
        selectedAddressList = new ArrayList<>();
        selectedAddressAdapter = new SelectedAddressAdapter(selectedAddressList);
        selectedAddressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(position >=0){
                    selectedAddressAdapter.remove(position);
                }
            }
        });
        recyclerview_selected.setAdapter(selectedAddressAdapter);
        // Binding the adapter to its RecyclerView lets the hint text view set below show while
        // nothing is selected.
        selectedAddressAdapter.bindToRecyclerView(recyclerview_selected);
        TextView textView = new TextView(this);
        textView.setText("建议多选几个地点");
        selectedAddressAdapter.setEmptyView(textView);
        datas1 = new ArrayList<>();
        datas2 = new ArrayList<>();
        datas3 = new ArrayList<>();

        adapter1 = new AddressSelectAdapter(datas1);
        adapter2 = new AddressCitySelectAdapter(datas2);
        adapter3 = new AddressItemSelectAdapter(datas3);

        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);

        LinearLayoutManager layoutManager1 = new MyLinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager2 = new MyLinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager3 = new MyLinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before setting the tapped one, so only one province is marked
                // at a time.
                for(AddressModel model : datas1){
                    model.setSelect(false);
                }
                datas1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                // The district list is cleared too, so it never keeps districts from a city of the
                // previously chosen province.
                datas2.clear();
                datas3.clear();
                // Stamps each city with its province name, so city paths become "Province,City".
                for(AddressCityModel model :datas1.get(position).getCities()){
                    model.setParentArea(datas1.get(position).getProvince());
                }
                datas2.addAll(datas1.get(position).getCities());
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                // A province's path is just its own name, used as both label and path.
                addAddress(datas1.get(position).getProvince(),datas1.get(position).getProvince());
            }
        });

        recyclerView2.setLayoutManager(layoutManager2);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for(AddressCityModel model : datas2){
                    model.setSelect(false);
                }
                datas2.get(position).setSelect(true);
                adapter2.notifyDataSetChanged();
                datas3.clear();
                //将城市下的区县名构造成三级列表数据
                for(String dictCity : datas2.get(position).getDicts()){
                    AddressItemModel model = new AddressItemModel();
                    model.setCity(dictCity);
                    // Each district carries the path "Province,City" here; addAddress later
                    // receives that path plus ",District".
                    model.setParentArea(datas2.get(position).getParentArea()+","+datas2.get(position).getCity());
                    datas3.add(model);
                }
                adapter3.notifyDataSetChanged();

                // Adding the city drops an earlier pick of its province or of any district under
                // it.
                addAddress(datas2.get(position).getCity(),datas2.get(position).getParentArea()+","+datas2.get(position).getCity());
            }
        });

        recyclerView3.setLayoutManager(layoutManager3);
        recyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for(AddressItemModel model : datas3){
                    model.setSelect(false);
                }
                AddressItemModel model = datas3.get(position);
                model.setSelect(true);
                adapter3.notifyDataSetChanged();
                // Picking district D under city C of province P passes the path "P,C,D", which
                // replaces a selected "P" or "P,C".
                addAddress(model.getCity(),model.getParentArea()+","+model.getCity());
            }
        });

    }
    //添加已选地址，并移除与之存在上下级包含关系的已选地址
    private void addAddress(String city,String parentArea){
        // Walks backwards so remove(i) does not shift entries not yet checked. Matching is a
        // path-prefix test in both directions. Picking "P,C" removes "P" and "P,C,D" and replaces
        // an earlier "P,C".
        for(int i = selectedAddressList.size()-1; i >=0;i--){
            // The appended comma stops partial-name matches: for a new path "AB" and a selected
            // "A", "AB," does not start with "A,", so "A" is kept.
            if((parentArea+",").startsWith(selectedAddressList.get(i).getParentArea()+",")
                    || (selectedAddressList.get(i).getParentArea()+",").startsWith(parentArea+",")){
                selectedAddressList.remove(i);
            }
        }
        AddressItemModel addressItemModel = new AddressItemModel();
        addressItemModel.setCity(city);
        addressItemModel.setParentArea(parentArea);
        // The new pick goes to the end, so the grid shows the latest choice last.
        selectedAddressList.add(addressItemModel);
        selectedAddressAdapter.notifyDataSetChanged();
    }

    private void initData(){
        // The base address is the system property "api.baseUrl" when set, otherwise the built-in
        // default, with "ship/areas" appended; the base must end with a slash.
        RequestParams params = new RequestParams(System.getProperty("api.baseUrl", "https://t.shipping.example/api/") + "ship/areas");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissWaitingDialog();
                // An empty reply leaves the province list empty with no message; a non-empty one
                // is parsed into AreaModel and its provinces are appended.
                if(!TextUtils.isEmpty(result)){
                    Gson gson = new Gson();
                    AreaModel model = gson.fromJson(result,AreaModel.class);
                    datas1.addAll(model.getProvinces());
                    adapter1.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissWaitingDialog();
                // Shows the request error's message to the user; the lists stay empty.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
        switch (v.getId()){
            case R.id.text_submit:
                // With nothing selected the tap does nothing and the screen stays open.
                if(selectedAddressList.size() >0){
                    Intent intent = new Intent();
                    intent.putExtra("address",selectedAddressList);
                    // The result code is 10000 rather than RESULT_OK, so the caller must check for
                    // that value; the list is sent under the same "address" key used for input.
                    this.setResult(10000,intent);
                    this.finish();
                }
                break;
        }
    }
}
