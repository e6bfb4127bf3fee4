// Stand-in for boxing-impl's BoxingActivity (com.bilibili.boxing_impl), not served for the support
// library: the picker screen that the app opens through Boxing, built in code.
package com.bilibili.boxing_impl.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the device's pictures (MediaStore, newest first), drawn by the registered
 * BoxingMediaLoader. SINGLE_IMG: a tap picks the picture, after cropping it through the registered
 * BoxingCrop when the config has a crop option. MULTI_IMG: taps select up to the max count and the
 * OK button returns them. The result is RESULT_OK with the items under Boxing.EXTRA_RESULT.
 */
public class BoxingActivity extends FragmentActivity {

    private static final int COLUMNS = 3;
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CROP = 2;
    private static final String TAG_CROP = "boxing_crop";
    private static final int SELECTED_COLOR = 0xFF2196F3;

    private BoxingConfig mConfig;
    private final List<String> mPaths = new ArrayList<>();
    private final List<String> mSelected = new ArrayList<>();
    private BaseAdapter mAdapter;
    private Button mOk;
    private int mThumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        mThumbSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        mAdapter = new ThumbAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mPaths.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mConfig.getMode() == BoxingConfig.Mode.MULTI_IMG) {
            mOk = new Button(this);
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(mSelected);
                }
            });
            root.addView(mOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            updateOk();
        }
        setContentView(root);

        // uCrop sends its result to a support Fragment, so a headless one relays it back here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(new CropResultFragment(), TAG_CROP).commitNow();
        }
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            loadImages();
        }
    }

    /**
     * Loads every MediaStore picture into one grid. This stub has no camera tile, even when the
     * caller sets needCamera, and no album choice; the real Boxing picker adds a camera entry to
     * the grid when the config asks for one.
     */
    private void loadImages() {
        String selection = MediaStore.Images.Media.SIZE + ">0";
        if (!mConfig.isNeedGif()) {
            selection += " AND " + MediaStore.Images.Media.MIME_TYPE + "!='image/gif'";
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        mPaths.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                mPaths.add(cursor.getString(1));
            }
        } catch (SecurityException e) {
            // Without the read permission the grid stays empty.
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onImageClick(String path) {
        if (mConfig.getMode() == BoxingConfig.Mode.SINGLE_IMG) {
            BoxingCropOption cropOption = mConfig.getCropOption();
            if (cropOption == null) {
                finishWith(Collections.singletonList(path));
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CROP);
                BoxingCrop.getInstance().onStartCrop(this, fragment, cropOption, path, REQUEST_CROP);
            }
            return;
        }
        if (!mSelected.remove(path) && mSelected.size() < mConfig.getMaxCount()) {
            mSelected.add(path);
        }
        updateOk();
        mAdapter.notifyDataSetChanged();
    }

    private void updateOk() {
        mOk.setText("确定(" + mSelected.size() + "/" + mConfig.getMaxCount() + ")");
        mOk.setEnabled(!mSelected.isEmpty());
    }

    /** Called with the crop screen's result; a null uri (cancelled or failed) keeps the picker open. */
    void onCropResult(int resultCode, Intent data) {
        Uri uri = BoxingCrop.getInstance().onCropFinish(resultCode, data);
        if (uri != null) {
            finishWith(Collections.singletonList(uri.getPath()));
        }
    }

    private void finishWith(List<String> paths) {
        ArrayList<BaseMedia> result = new ArrayList<>();
        for (String path : paths) {
            result.add(new BaseMedia(path));
        }
        setResult(RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, result));
        finish();
    }

    public static class CropResultFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CROP) {
                ((BoxingActivity) getActivity()).onCropResult(resultCode, data);
            }
        }
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img = (ImageView) convertView;
            if (img == null) {
                img = new ImageView(BoxingActivity.this);
                img.setLayoutParams(new AbsListView.LayoutParams(mThumbSize, mThumbSize));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int pad = (int) (3 * getResources().getDisplayMetrics().density);
                img.setPadding(pad, pad, pad, pad);
            }
            String path = mPaths.get(position);
            // A selected picture shows a coloured frame in its padding.
            img.setBackgroundColor(mSelected.contains(path) ? SELECTED_COLOR : Color.TRANSPARENT);
            BoxingMediaLoader.getInstance().displayThumbnail(img, path, mThumbSize, mThumbSize);
            return img;
        }
    }
}
