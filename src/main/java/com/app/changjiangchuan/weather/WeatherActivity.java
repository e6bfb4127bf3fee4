/*
 * After BaseBarActivity's own setup, onCreate inflates a static layout and sets the bar title; the
 * screen has no other logic or state.
 */
package com.app.changjiangchuan.weather;

import android.os.Bundle;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

/**
 * 长江天气, opened from MoreActivity with no extras.
 */
public class WeatherActivity extends BaseBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        setTitleText("长江天气");
    }
}
