// Stand-in for Boxing (com.bilibili.boxing), not served for the support library: only the members
// this app calls.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Boxing.of(config).withIntent(context, BoxingActivity.class).start(activity, requestCode) opens
 * the picker with the config; the picker answers RESULT_OK with the chosen items, read back by
 * getResult(data).
 */
public class Boxing {

    public static final String EXTRA_CONFIG = "com.bilibili.boxing.config";
    public static final String EXTRA_RESULT = "com.bilibili.boxing.result";

    private final BoxingConfig mConfig;
    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        mConfig = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        mIntent = new Intent(context, cls).putExtra(EXTRA_CONFIG, mConfig);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    /** The picked items, or null when the intent carries none (e.g. no data). */
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }
}
