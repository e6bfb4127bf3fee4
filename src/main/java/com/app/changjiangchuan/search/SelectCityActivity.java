/*
 * Lets the user pick one or more places for a search, and returns them to the calling screen.
 * Provinces and cities are read from the asset area.json and shown in a 4-column grid. Tapping a
 * province that has child areas opens those children in the grid. Tapping any other area adds it
 * to a 3-column grid of chosen areas. Each chosen or typed name is also saved as a "departure"
 * history entry through DictionaryManager. Submit joins the chosen names, and the merged nearby
 * names, into comma-separated result extras under code 10000, then closes the screen. cityList and
 * province hold the current place in the grid, and the reset and "all" buttons read them.
 */
package com.app.changjiangchuan.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.dictionary.AddressHistory;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.home.CityAdapter;
import com.app.changjiangchuan.home.model.Area;
import com.app.changjiangchuan.home.model.AreaComparator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.utils.DensityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 选择城市、
 */
public class SelectCityActivity extends BaseBarActivity {
    private TextView text_input;//输入
    private LinearLayout layout_input;
    private TextView text_input_submit;//输入确定
    private EditText edit_city;//城市
    private LinearLayout layout_input_hidden;//输入隐藏
    private RecyclerView recyclerview_selected;//已选城市、
    private TextView text_submit;//提交
    private LinearLayout layout_select_city;
    private TextView current_city;
    private TextView text_reset;
    private RecyclerView recyclerview_city;//各个城市
    private TextView text_all;//全市


    /**
     * Rows shown by the city grid. It is handed to CityAdapter once and after that only cleared
     * and refilled, never reassigned, so notifyDataSetChanged shows the new content.
     */
    private List<Area> cityList;
    private CityAdapter cityAdapter;
    private SelectedCityAdapter selectedCityAdapter;
    /**
     * Areas chosen so far, in the order they were picked. SelectedCityAdapter removes items from
     * it on tap, and submit reads names from it.
     */
    private List<Area> selectedCityList;
    /**
     * Full top-level list, sorted once. Reset copies it back into cityList.
     */
    private List<Area> areaList;
    private Area area;
    /**
     * The province the user last opened. It stays null until one is opened and goes back to null
     * on reset; while it is null the "all" button adds nothing.
     */
    private Area province;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initView();
        init();
    }

    private void init() {
        // With no logged-in user, history entries are stored with an empty user id.
        userid = "";
        if (App.getInstance().getCurrentUser() != null) {
            userid = String.valueOf(App.getInstance().getCurrentUser().getMid());
        }
        setTitleText("地点搜索");
        initView();
        initRecyclerView();
    }

    private void initView() {
        text_input = findViewById(R.id.text_input);
        layout_input = findViewById(R.id.layout_input);
        text_input_submit = findViewById(R.id.text_input_submit);
        edit_city = findViewById(R.id.edit_city);
        layout_input_hidden = findViewById(R.id.layout_input_hidden);
        recyclerview_selected = findViewById(R.id.recyclerview_selected);
        text_submit = findViewById(R.id.text_submit);
        layout_select_city = findViewById(R.id.layout_select_city);
        current_city = findViewById(R.id.current_city);
        text_reset = findViewById(R.id.text_reset);
        text_all = findViewById(R.id.text_all);
        recyclerview_city = findViewById(R.id.recyclerview_city);
        text_input.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        text_reset.setOnClickListener(this);
        current_city.setOnClickListener(this);
        text_all.setOnClickListener(this);
        text_input_submit.setOnClickListener(this);
    }


    private void initRecyclerView() {
        recyclerview_selected.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager gridLayoutManager_selected = new GridLayoutManager(this, 3);
        recyclerview_selected.setLayoutManager(gridLayoutManager_selected);
        selectedCityList = new ArrayList<>();
        selectedCityAdapter = new SelectedCityAdapter(selectedCityList);
        selectedCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips a negative position, such as a tap on a row that is no longer in the
                // adapter.
                if (position >= 0) {
                    selectedCityAdapter.remove(position);
                }
            }
        });
        recyclerview_selected.setAdapter(selectedCityAdapter);
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding must
        // come before it.
        selectedCityAdapter.bindToRecyclerView(recyclerview_selected);
        selectedCityAdapter.setEmptyView(R.layout.item_city_empty);

        recyclerview_city.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager gridLayoutManager_city = new GridLayoutManager(this, 4);
        recyclerview_city.setLayoutManager(gridLayoutManager_city);
        cityList = new ArrayList<>();
        // Parses the asset into Area objects and sorts them with AreaComparator. The sorted list
        // is copied into cityList, so areaList survives later clears of cityList.
        String json = Utils.getInstance().getJson("area.json", this);
        Type type = new TypeToken<List<Area>>() {
        }.getType();
        areaList = new Gson().fromJson(json, type);
        Collections.sort(areaList, new AreaComparator());
        cityList.addAll(areaList);
        cityAdapter = new CityAdapter(cityList);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a level-1 area with at least one child opens a new grid level. A childless
                // province, or an area at any other level, is added straight to the selection.
                area = cityList.get(position);
                //省
                if (area.getLevel() == 1) {
                    province = area;
                    //省 有下级城市
                    if (area.getAreas() != null && area.getAreas().size() > 0) {
                        // The "all" button is relabelled with the province name, and it will add
                        // every child of province.
                        text_all.setText("全" + area.getName());
                        current_city.setText(area.getName());
                        // Refills cityList in place, so the adapter keeps the same list reference.
                        cityList.clear();
                        cityList.addAll(area.getAreas());
                        cityAdapter.notifyDataSetChanged();
                    }
                    //无下级城市
                    else {
                        addCity(area);
                        selectedCityAdapter.notifyDataSetChanged();
                    }
                }
                //市
                else {
                    addCity(area);
                    selectedCityAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerview_city.setAdapter(cityAdapter);
    }


    /**
     * 添加城市
     */
    private void addCity(Area area) {
        // Skips an area that is already selected, as judged by the list's contains, and one whose
        // isEmpty is true. The history entry below is still written in both cases.
        if (!selectedCityList.contains(area)) {
            if (!area.isEmpty()) {
                selectedCityList.add(area);
            }
        }
        String name = area.getName();
        Dictionary dictionary = new Dictionary();
        dictionary.setLabel(name);
        dictionary.setType("departure");
        updateHistory(dictionary);
    }


    private void updateHistory(Dictionary dictionary) {
        AddressHistory addressHistory = new AddressHistory();
        addressHistory.setValue(dictionary.getValue());
        addressHistory.setLabel(dictionary.getLabel());
        addressHistory.setType(dictionary.getType());
        // The update time is stored as epoch milliseconds in text form.
        addressHistory.setUpdateDate(String.valueOf(new Date().getTime()));
        addressHistory.setUserid(userid);
        DictionaryManager.getInstance().saveOrUpdateHistory(addressHistory);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_input:
                // Shows the row for typing a name. text_input_submit hides it again.
                layout_input_hidden.setVisibility(View.VISIBLE);
                break;
            case R.id.text_input_submit:
                layout_input_hidden.setVisibility(View.GONE);
                addCustomCity();
                break;
            case R.id.text_reset:
                // Goes back to the top level: restores the full sorted list, resets both labels
                // and forgets the opened province.
                cityList.clear();
                cityList.addAll(areaList);
                cityAdapter.notifyDataSetChanged();
                current_city.setText("全国");
                text_all.setText("不限");
                province = null;
                break;
            case R.id.text_all:
                // province is null before any province is opened and after a reset, and addAllCity
                // then does nothing.
                addAllCity(province);
                break;
            case R.id.text_submit:
                submit();
                break;
        }
    }

    private void addAllCity(Area area) {
        // Only a province with a child list counts. Each child goes through addCity, so duplicates
        // are skipped and each child gets its own history entry.
        if (area != null && area.getLevel() == 1 && area.getAreas() != null) {
            List<Area> areaList = area.getAreas();
            for (Area a : areaList) {
                addCity(a);
            }
            selectedCityAdapter.notifyDataSetChanged();
        }
    }

    private void addCustomCity() {
        String name = edit_city.getText().toString().trim();
        // Blank or whitespace-only input is ignored. Unlike addCity, this does not check whether
        // the name is already selected.
        if (!TextUtils.isEmpty(name)) {
            Dictionary dictionary = new Dictionary();
            dictionary.setLabel(name);
            dictionary.setType("departure");
            updateHistory(dictionary);
            // A typed name becomes an Area with only a name set, so it adds nothing to the nearby
            // list in submit.
            Area cityModel = new Area();
            cityModel.setName(name);
            selectedCityList.add(cityModel);
            selectedCityAdapter.notifyDataSetChanged();
            edit_city.setText("");
        }
    }

    /**
     * 提交
     */
    private void submit() {
        Intent intent = new Intent();
        StringBuilder builder = new StringBuilder();
        for (Area areaModel : selectedCityList) {
            String name = areaModel.getName();
            builder.append(name).append(",");
        }
        String str = builder.toString();
        // Drops the trailing comma. For example, chosen "A" and "B" give "A,B", and an empty
        // selection gives "".
        str = str.length() > 0 ? str.substring(0, str.length() - 1) : str;
        // The same Intent gets nearby_address added below and is passed to setResult again, so the
        // final result carries both extras.
        setResult(10000, intent.putExtra("address", str));

        // Nearby lists are merged across the selected areas. The duplicate check looks for the
        // whole name between commas in the text built so far, so "AB" then "A" keeps both.
        StringBuilder builder_nearby = new StringBuilder();
        for (Area areaModel : selectedCityList) {
            String nearby = areaModel.getNearby();
            if (!TextUtils.isEmpty(nearby)) {
                String[] split = nearby.split(",");
                for (String address : split) {
                    // The leading comma lets the first entry match as well. For example, with
                    // "X,Y," built, the check searches ",X,Y," for ",Y,", so nearby strings "X,Y"
                    // and "Y,Z" merge into "X,Y,Z".
                    if (!("," + builder_nearby).contains("," + address + ",")) {
                        builder_nearby.append(address).append(",");
                    }
                }
            }
        }
        String str_nearby = builder_nearby.toString();
        // Trims the trailing comma in the same way as the address string.
        str_nearby = str_nearby.length() > 0 ? str_nearby.substring(0, str_nearby.length() - 1) : str_nearby;
        setResult(10000, intent.putExtra("nearby_address", str_nearby));
        finish();
    }


    private void initArea() {
        String json = Utils.getInstance().getJson("area.json", this);
        Type type = new TypeToken<List<Area>>() {
        }.getType();
        List<Area> areaList = new Gson().fromJson(json, type);
    }

}
