/*
 * Supplies a vlayout section of mCount identical rows, each inflated from item_publish, laid out
 * by the given LayoutHelper or a linear one by default. Binding wires each row's publish text so a
 * click is forwarded to the hosting MainActivity's onClick.
 */
package com.app.changjiangchuan.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class PublishAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    private int mCount = 0;
    /**
     * Set to 4 in the constructor and returned for every position by getItemViewType, so
     * onCreateViewHolder takes the inflating branch for each row this adapter reports.
     */
    private int mViewTypeItem = -1;

    public PublishAdapter(Context context, LayoutHelper layoutHelper, int count) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mCount = count;
        mViewTypeItem = 4;
    }

    /**
     * Uses a new LinearLayoutHelper, stacking the rows vertically.
     */
    public PublishAdapter(Context context, int count) {
        this(context, new LinearLayoutHelper(), count);
    }

    /**
     * Only replaces the count; no change notification is sent here, so the caller must trigger one
     * for the list to refresh.
     */
    public void setCount(int count) {
        this.mCount = count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mViewTypeItem) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_publish, parent, false));
        } else {
            return null;
        }
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        // All binding work happens in this offset variant, and the plain onBindViewHolder below is
        // left empty; position and offset are ignored because every row is the same.
        TextView text_publish = holder.itemView.findViewById(R.id.text_publish);
        text_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is passed on only when the adapter's context is a MainActivity; any
                // other context makes the tap do nothing.
                if(mContext instanceof MainActivity){
                    ((MainActivity) mContext).onClick(v);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }
}
