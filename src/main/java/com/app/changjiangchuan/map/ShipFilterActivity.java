/*
 * Lets the user narrow a ship location search and hands the result back to the caller. It takes a
 * LocationSearchRequest from the "model" extra, clears its filter fields, and fills them as the
 * user works. Ship type and time range come from single-choice dialogs, and lower and upper unit
 * values and times are typed in. Places and chuanzha are picked on separate pages whose answers
 * arrive in onActivityResult. On submit the typed and shown values are copied into the same
 * request, which is returned with RESULT_OK under "model" before the screen closes.
 */
package com.app.changjiangchuan.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.home.model.Area;
import com.app.changjiangchuan.map.model.AddressItemModel;
import com.app.changjiangchuan.map.model.LocationSearchRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 船舶筛选
 */

public class ShipFilterActivity extends BaseBarActivity {

    private TextView tv_cblx_value, text_address_value, text_chuanzha_value;

    private EditText text_min_value, text_max_value, text_times_value;

    private TextView tv_submit;

    private TextView tv_time_value;

    private String city = "";

    private List<Area> cityModels;

    protected List<Area> provinceModels;

    /**
     * Places last returned by SelectAddressActivity; null until the first pick, and sent back to
     * that page under "address" each time it is opened.
     */
    private ArrayList<AddressItemModel> areas;

    /**
     * Search request received from the caller; the dialogs and submit write into it, and it is
     * returned whole.
     */
    private LocationSearchRequest request;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_filter);
        // init must follow setContentView, because initView looks up views in that layout.
        init();
    }

    private void init() {
        setTitleText("筛选船舶");
        initView();
        // The caller must put a LocationSearchRequest under "model"; if it is missing the extra is
        // null and the setters below throw.
        request = (LocationSearchRequest) getIntent().getSerializableExtra("model");
        // Clears these filter fields so each opening starts with none set; any other fields keep
        // the values the caller sent.
        request.setType("");
        request.setLowerUnit("");
        request.setUpperUnit("");
        request.setTimeType("");
        request.setProvince("");
        request.setCity("");
        provinceModels = new ArrayList<>();
        // The province list is the bundled area.json parsed by Gson as a list of Area, followed by
        // one extra entry that has only a name, so that entry always sits last.
        String areaJson = Utils.getInstance().getJson("area.json", ShipFilterActivity.this);
        Type listType = new TypeToken<List<Area>>() {
        }.getType();
        List<Area> list = new Gson().fromJson(areaJson, listType);
        provinceModels.addAll(list);
        Area area = new Area();
        area.setName("只看7天以前去过该地点的船");
        provinceModels.add(area);
        cityModels = new ArrayList<>();
        initSpinner();
    }

    private void initView() {
        tv_cblx_value = (TextView) findViewById(R.id.tv_cblx_value);
        text_min_value = (EditText) findViewById(R.id.text_min_value);
        text_max_value = (EditText) findViewById(R.id.text_max_value);
        tv_time_value = (TextView) findViewById(R.id.tv_time_value);
        text_address_value = (TextView) findViewById(R.id.text_address_value);
        text_chuanzha_value = (TextView) findViewById(R.id.text_chuanzha_value);
        text_times_value = (EditText) findViewById(R.id.text_times_value);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Clicks on these views reach onClick, which passes them to the base class first.
        tv_cblx_value.setOnClickListener(this);
        text_address_value.setOnClickListener(this);
        text_chuanzha_value.setOnClickListener(this);
        tv_time_value.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // A long press empties the place text, so submit sends an empty cities value; areas is
        // left as it was, so the place page still receives the old list.
        text_address_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                text_address_value.setText("");
                return true;
            }
        });
        text_chuanzha_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                text_chuanzha_value.setText("");
                return true;
            }
        });
    }

    private void initSpinner() {
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cblx_value:
                showCblxDialog();
                break;
            case R.id.text_address_value:
                // Request code 1000 marks the place page and 2000 the chuanzha page;
                // onActivityResult tells the two results apart by these codes.
                Intent intent = new Intent(this, SelectAddressActivity.class);
                intent.putExtra("address", areas);
                startActivityForResult(intent, 1000);
                break;
            case R.id.text_chuanzha_value:
                Intent intent1 = new Intent(this, SelectChuanzhaActivity.class);
                // The chuanzha page gets the current text, not a list.
                intent1.putExtra("address", text_chuanzha_value.getText().toString());
                startActivityForResult(intent1, 2000);
                break;
            case R.id.tv_time_value:
                showTimeDialog();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void showCblxDialog() {
        // The chosen index is stored as the type string, so 全部 sends "0" and 关注船舶 sends "3"; the
        // dialog always opens with the first item checked, whatever was chosen before.
        final String[] cblx = new String[] { "全部", "空船", "船舶档案", "关注船舶" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
        builder.setTitle("船舶类型");
        builder.setSingleChoiceItems(cblx, 0, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                tv_cblx_value.setText(cblx[which]);
                request.setType(which + "");
                dialog.dismiss();
            }
        });
        // 创建一个单选按钮对话框
        builder.create().show();
    }

    private void showChuanzhaDialog() {
        final String[] chuanzha = new String[] { "全部", "空船", "船舶档案", "关注船舶" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
        builder.setTitle("去过的船闸");
        builder.setSingleChoiceItems(chuanzha, 0, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                text_chuanzha_value.setText(chuanzha[which]);
                request.setType(which + "");
                dialog.dismiss();
            }
        });
        // 创建一个单选按钮对话框
        builder.create().show();
    }

    private void showTimeDialog() {
        // The chosen index becomes timeType, so 不限 sends "0" and 72小时以内 sends "4".
        final String[] time = new String[] { "不限", "2小时以内", "24小时以内", "48小时以内", "72小时以内" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
        builder.setTitle("船舶类型");
        builder.setSingleChoiceItems(time, 0, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                tv_time_value.setText(time[which]);
                request.setTimeType(which + "");
                dialog.dismiss();
            }
        });
        // 创建一个单选按钮对话框
        builder.create().show();
    }

    private void submit() {
        // Min and max are trimmed and stored as the lower and upper unit without checks, so empty
        // boxes send empty strings; places, times and chuanzha are copied untrimmed as shown.
        String cblx = tv_cblx_value.getText().toString().trim();
        String time = tv_time_value.getText().toString().trim();
        String min = text_min_value.getText().toString().trim();
        request.setLowerUnit(min);
        String max = text_max_value.getText().toString().trim();
        request.setUpperUnit(max);
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(cblx)) {
            stringBuilder.append(cblx).append(" ");
        }
        if (!TextUtils.isEmpty(min)) {
            stringBuilder.append(min).append("-");
        }
        if (!TextUtils.isEmpty(max)) {
            stringBuilder.append(max).append(" ");
        }
        if (!TextUtils.isEmpty(time)) {
            stringBuilder.append(time).append(" ");
        }
        request.setCities(text_address_value.getText().toString());
        request.setTimes(text_times_value.getText().toString());
        request.setChuanzhas(text_chuanzha_value.getText().toString());
        Intent intent = new Intent();
        // The request goes back with every field not touched here as the caller sent it.
        intent.putExtra("model", request);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择页面以 10000 返回结果
        if (10000 == resultCode) {
            // Each place adds its city and a comma, and the last comma is cut off: places with
            // cities A and B give "A,B", and an empty list gives empty text.
            if (1000 == requestCode) {
                areas = data.getParcelableArrayListExtra("address");
                StringBuilder stringBuilder = new StringBuilder();
                for (AddressItemModel areaItem : areas) {
                    stringBuilder.append(areaItem.getCity()).append(",");
                }
                String address = stringBuilder.toString();
                if (address.length() > 0) {
                    address = address.substring(0, address.length() - 1);
                }
                text_address_value.setText(address);
            } else if (2000 == requestCode) {
                // The chuanzha page returns a ready string, which is shown as is.
                String address = data.getStringExtra("address");
                text_chuanzha_value.setText(address);
            }
        }
    }
}
