/*
 * Popup that lets the user pick a start and end date and then hands the ship's mmsi and both dates
 * to a SearchCbgjListener. The dates open as a range from 13 days ago to today, each can be
 * changed through a DatePickerDialog, and the search button passes the two label texts on as they
 * stand, in the form "yyyy-MM-dd", and closes the window. showAsDropDown is overridden so that on
 * newer platforms the window fills the space below its anchor.
 */
package com.app.changjiangchuan.map;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.library.baseUi.ProcessDialog;
import com.library.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 搜索窗口
 */
public class CbgjPopUpWindow extends PopupWindow implements View.OnClickListener {

    private TextView tv_start_time, tv_end_time;
    private ImageView img_search;
    private View view;
    protected Context mContext;
    private Toast toast = null;
    //显示加载框
    private ProcessDialog mWaitDlg;
    /**
     * The ship id given to the constructor; it is passed back unchanged with each search.
     */
    protected String mmsi;
    private SearchCbgjListener searchCbgjListener;

    public CbgjPopUpWindow(Context mContext, String mmsi) {
        this.mContext = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_ship_cbgj, null);
        setContentView(view);
        //设置弹出窗体的宽
        int w = mContext.getResources().getDisplayMetrics().widthPixels;

        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的宽
        this.setWidth(w);
        this.setOutsideTouchable(false);
        this.mmsi = mmsi;
        initView();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height is set to the screen height minus the anchor's bottom edge, so
        // the popup fills the space below it; for example 1920 minus 300 gives 1620 pixels. Older
        // versions keep the WRAP_CONTENT height set in the constructor.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            super.setHeight(h);
            super.showAsDropDown(anchor);
        } else {
            super.showAsDropDown(anchor);
        }

    }

    private void initView() {
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        // The start date is 13 days before today and the end date is today, so the default range
        // covers 14 days when both ends are counted.
        tv_start_time.setText(DateTimeUtils.formatDate(DateTimeUtils.addDayOfMonth(new Date(), -13), DateTimeUtils.DateFormat.YYYY_MM_DD));
        tv_end_time.setText(DateTimeUtils.formatDate(new Date(), DateTimeUtils.DateFormat.YYYY_MM_DD));
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        img_search.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear starts at 0, so 1 is added, and month and day are padded to
                        // two digits; month 0, day 5 gives "-01-05".
                        tv_start_time.setText(year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth));
                    }
                }, "");
                break;
            case R.id.tv_end_time:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        tv_end_time.setText(year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth));
                    }
                }, "");
                break;
            case R.id.img_search:
                if (searchCbgjListener != null) {
                    // The label texts are sent as they are, with no check that the start comes
                    // before the end.
                    searchCbgjListener.searchCbgj(mmsi, tv_start_time.getText().toString(), tv_end_time.getText().toString());
                    // The popup closes only when a listener has been set; otherwise the click does
                    // nothing.
                    this.dismiss();
                }
                break;
        }
    }


    /**
     * 时间日期选择框
     * 注意：monthOfYear 从0开始
     */
    public void showDateDialog(DatePickerDialog.OnDateSetListener listener, String data) {
        int year;
        int monthOfYear;
        int dayOfMonth;
        // A text longer than 7 characters is read as year-month-day split on "-"; anything else
        // opens on today's date. Both callers in this class pass "", so the picker opens on today.
        if ((!TextUtils.isEmpty(data)) && data.length() > 7) {
            String[] info = data.split("-");
            year = Integer.parseInt(info[0]);
            monthOfYear = Integer.parseInt(info[1]) - 1;  //1~12 转换为 0~11
            dayOfMonth = Integer.parseInt(info[2]);
        } else {
            Calendar c = Calendar.getInstance();  //得到当前的日历
            year = c.get(Calendar.YEAR);
            monthOfYear = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog pickerDialog = new DatePickerDialog(mContext, listener, year, monthOfYear, dayOfMonth);
        //点击空白区域 是否关闭
        pickerDialog.setCanceledOnTouchOutside(true);
        //点击返回键是否关闭
        pickerDialog.setCancelable(true);
        pickerDialog.show();
    }




    /**
     * Must be set before the search button is pressed, or the search is ignored.
     */
    public void setSearchCbgjListener(SearchCbgjListener searchCbgjListener) {
        this.searchCbgjListener = searchCbgjListener;
    }

    public interface SearchCbgjListener {
        void searchCbgj(String mmsi, String startTime, String endTime);
    }
}
