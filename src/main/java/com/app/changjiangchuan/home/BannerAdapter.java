/*
 * Supplies one vlayout section whose single row hosts an auto-playing image carousel fed by a list
 * of BannersModel. onCreateViewHolder inflates item_banner only for view type 1.
 * onBindViewHolderWithOffset configures and starts the carousel on every bind. The carousel's
 * images and the click handler both read the same list, so a tapped slide index picks the matching
 * entry, whose link and title are passed to WebActivity.
 */
package com.app.changjiangchuan.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.home.model.BannersModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class BannerAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private Context mContext;

    /**
     * Returned unchanged from onCreateLayoutHelper; the short constructor uses a plain
     * LinearLayoutHelper.
     */
    private LayoutHelper mLayoutHelper;

    /**
     * Held by reference; the carousel images and click lookups both come from this list.
     */
    private List<BannersModel> mData;
    /**
     * Number of section rows, not of banners; the short constructor passes 1 so the whole list
     * sits inside one row.
     */
    private int mCount = 0;

    /**
     * Reported by getItemViewType for every row and matched in onCreateViewHolder; the constructor
     * sets it to 1.
     */
    private int mViewTypeItem = -1;

    public BannerAdapter(Context context, List<BannersModel> data) {
        this(context, new LinearLayoutHelper(), 1, data);
    }

    public BannerAdapter(Context context, LayoutHelper layoutHelper, int count, List<BannersModel> data) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.mData = data;

        mViewTypeItem = 1;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // For any other view type no holder is made and null is returned.
        if (mViewTypeItem == viewType) {
            holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        // All binding happens here; onBindViewHolder above does nothing.
        initBanner(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    private void initBanner(BaseViewHolder holder) {

        Banner mBanner = (Banner) holder.itemView.findViewById(R.id.banner);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The images handed to the carousel are the BannersModel objects themselves, so
                // only those load; any other object leaves the ImageView as it was. The relative
                // imgurl is appended to the fixed site address before loading.
                if (path instanceof BannersModel) {
                    String url = "http://www.shipping.example" + ((BannersModel) path).getImgurl();
                    // FIT_XY stretches each image to fill the slide, ignoring its aspect ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load(url).into(imageView);
                }
            }
        });
        //设置banner样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        //设置是否自动轮播（不设置则默认自动）
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        //设置点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the list given to setImages below, which is mData, so it maps
                // straight to the tapped entry.
                BannersModel bannersModel = mData.get(position);

                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", bannersModel.getLinkurl());
                intent.putExtra("title", bannersModel.getTitle());
                mContext.startActivity(intent);
            }
        });
        // Images and all settings must be in place before start(), which builds and runs the
        // carousel.
        mBanner.setImages(mData);
        mBanner.start();
    }
}
