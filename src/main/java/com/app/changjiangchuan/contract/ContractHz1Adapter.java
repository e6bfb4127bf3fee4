/*
 * vlayout section adapter that lists GoodsListModel entries in a linear block, one
 * item_contratct_hz row each, showing dangqian, mudidi, time1 as a date, dunwei as given and
 * title. The layout helper is given a 10 dp top margin and 5 dp dividers when built and returned
 * to the DelegateAdapter as this section's layout. All rows share one view type, and a row tap is
 * forwarded to an AdapterView.OnItemClickListener supplied by the caller.
 */
package com.app.changjiangchuan.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import java.util.Date;
import java.util.List;

public class ContractHz1Adapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private Context mContext;

    private LinearLayoutHelper mLayoutHelper;

    private int mCount = 0;

    private List<GoodsListModel> mData;

    /**
     * The constructor sets this to 3 and getItemViewType returns it for every row;
     * onCreateViewHolder returns null for any other type.
     */
    private int mViewTypeItem = -1;

    public ContractHz1Adapter(Context context, List<GoodsListModel> data) {
        // The short constructor supplies a new LinearLayoutHelper, count 1 and match-parent by
        // wrap-content layout params.
        this(context, new LinearLayoutHelper(), 1, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),data);
    }

    public ContractHz1Adapter(Context context, LinearLayoutHelper layoutHelper,
                              int count, VirtualLayoutManager.LayoutParams
                                      layoutParams, List<GoodsListModel> data) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        // Both spacings are dp values converted to pixels with this context.
        mLayoutHelper.setMargin(0, DensityUtils.dp2px(context,10),0,0);
        mLayoutHelper.setDividerHeight(DensityUtils.dp2px(context,5));
        mCount = count;
        this.mData = data;
        this.mViewTypeItem = 3;

    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == mViewTypeItem) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contratct_hz, parent, false));
        }

        return null;
    }
    private AdapterView.OnItemClickListener onItemClickListener;
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {


        holder.setText(R.id.text_qsg,mData.get(position).getDangqian());
        holder.setText(R.id.text_mdg,mData.get(position).getMudidi());
        // time1 is read as seconds and turned into milliseconds by appending "000" to its text, so
        // "1600000000" becomes 1600000000000. A null time1 turns into "null000" and parseLong
        // throws; an empty one turns into "000" and shows time zero.
        holder.setText(R.id.text_rq, DateTimeUtils.formatDate(new Date(Long.parseLong(mData.get(position).getTime1()+"000")), DateTimeUtils.DateFormat.YYYY年MM月DD日));
        // dunwei is shown as it comes, with no unit appended.
        holder.setText(R.id.text_dw,mData.get(position).getDunwei());
        holder.setText(R.id.text_hymc,mData.get(position).getTitle());
    }

    @Override
    protected void onBindViewHolderWithOffset(final BaseViewHolder holder, final int position, int offsetTotal) {
        // The click listener captures the section-local position at bind time; offsetTotal is not
        // read.
        holder.itemView.setOnClickListener(new View.OnClickListener()  {

            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // The parent argument is null and the id argument is the row view's id, not a
                    // data id.
                    onItemClickListener.onItemClick(null, holder.itemView, position, holder.itemView.getId());
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, which the caller must notify about
        // after any change.
        return mData.size();
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
