/*
 * Lists ShipListModel entries as rows of one vlayout linear section, using item_ship_home and view
 * type 5. onBindViewHolder fills the route, date, title and tonnage text.
 * onBindViewHolderWithOffset then decides whether the hidden-edit panel shows and wires the click
 * handlers. A tap on the whole row opens ShipDetailActivity with the entry's aid. Taps on the
 * action views go to the listener set through setOnItemClickListener, carrying the tapped view's
 * resource id as the id argument so one callback can tell them apart.
 */
package com.app.changjiangchuan.home;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.ship.Model.ShipListModel;
import com.app.changjiangchuan.ship.ShipDetailActivity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import java.util.Date;
import java.util.List;

public class HomeShipAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, never copied; every bind and getItemCount read it directly.
     */
    private List<ShipListModel> mData;

    private LinearLayoutHelper mLayoutHelper;

    private int mCount = 0;
    /**
     * Receives every action tap; the AdapterView argument is always null, and the id argument is
     * the tapped view's resource id.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    private int mViewTypeItem = -1;

    public HomeShipAdapter(Context context, List<ShipListModel> data) {
        // Short form: a new LinearLayoutHelper, count 1, and full-width, wrap-content layout
        // params.
        this(context, new LinearLayoutHelper(), 1, new VirtualLayoutManager.LayoutParams(
                // Width
                VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                // Height
                VirtualLayoutManager.LayoutParams.WRAP_CONTENT
        ), data);
    }

    public HomeShipAdapter(Context context, LinearLayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams, List<ShipListModel> data) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;

        // A 10dp top margin separates this section from the one above, and 5dp dividers separate
        // rows; both are converted to pixels for the screen density.
        mLayoutHelper.setMargin(0, DensityUtils.dp2px(context, 10), 0, 0);
        mLayoutHelper.setDividerHeight(DensityUtils.dp2px(context, 5));

        this.mCount = count;
        this.mData = data;

        // Must equal the value checked in onCreateViewHolder and returned by getItemViewType; the
        // banner adapter uses 1 and the goods adapter 3.
        mViewTypeItem = 5;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Any other view type yields a null holder.
        if (mViewTypeItem == viewType) {
            holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ship_home, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every field is read from the entry at this position; the views come from item_ship_home.
        holder.setText(R.id.text_start, mData.get(position).getSuozaidi());
        holder.setText(R.id.text_end, mData.get(position).getDaodadi());

        // getKaishiriqi holds seconds; appending "000" turns it into milliseconds as text, e.g.
        // "1500000000" becomes 1500000000000. An empty or missing value shows no date; a
        // non-numeric one makes parseLong throw.
        holder.setText(R.id.text_rq, TextUtils.isEmpty(mData.get(position).getKaishiriqi()) ? "" : DateTimeUtils.formatDate(new Date(Long.parseLong(mData.get(position).getKaishiriqi() + "000")), DateTimeUtils.DateFormat.YYYY年MM月DD日));

        holder.setText(R.id.text_name, mData.get(position).getTitle());
        holder.setText(R.id.text_weight, mData.get(position).getDunwei());

    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, final int position, int offsetTotal) {

        // pubdate is text in seconds, like kaishiriqi, and is converted the same way below.
        String pubdate = mData.get(position).getPubdate();

        final ConstraintLayout layout_edit_hidden = (ConstraintLayout) holder.itemView.findViewById(R.id.layout_edit_hidden);
        // Reset first because holders are recycled, so a row reused from an entry that showed the
        // panel does not keep it.
        layout_edit_hidden.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(pubdate)) {
            // For example, "1500000000" becomes 1500000000000 ms; a non-numeric pubdate makes
            // parseLong throw.
            long temp = Long.parseLong(pubdate + "000");
            //如果已超过一周
            if (Utils.getInstance().isExceedWeek(temp)) {
                // Shown only when Utils judges the time to be more than a week past; otherwise the
                // reset above keeps it hidden.
                layout_edit_hidden.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty or missing pubdate leaves the panel hidden.
            layout_edit_hidden.setVisibility(View.INVISIBLE);
        }

        final TextView text_find_wait = (TextView) holder.itemView.findViewById(R.id.text_find_wait);
        text_find_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the one captured at bind time and is passed on unchanged.
                    onItemClickListener.onItemClick(null, text_find_wait, position, R.id.text_find_wait);
                }
            }
        });

        final TextView text_del_hidden = (TextView) holder.itemView.findViewById(R.id.text_del_hidden);
        text_del_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, text_del_hidden, position, R.id.text_del_hidden);
                }
            }
        });

        final LinearLayout layout_find_hidden = (LinearLayout) holder.itemView.findViewById(R.id.layout_find_hidden);
        layout_find_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, layout_find_hidden, position, R.id.layout_find_hidden);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at the bound position when the tap happens, not when the row was
                // bound.
                ShipListModel shipListModel = mData.get(position);

                Intent intent = new Intent(mContext, ShipDetailActivity.class);
                intent.putExtra("aid", shipListModel.getAid());
                mContext.startActivity(intent);
            }
        });

        final LinearLayout layout_edit = (LinearLayout) holder.itemView.findViewById(R.id.layout_edit);
        layout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, layout_edit, position, R.id.layout_edit);
                }
            }
        });

        final TextView text_find = (TextView) holder.itemView.findViewById(R.id.text_find);
        text_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, text_find, position, R.id.text_find);
                }
            }
        });

        final TextView text_see = (TextView) holder.itemView.findViewById(R.id.text_see);
        text_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, text_see, position, R.id.text_see);
                }
            }
        });

        // The text_del view is cast to ImageView, and its id is sent as the id argument.
        final ImageView img_del = (ImageView) holder.itemView.findViewById(R.id.text_del);
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, img_del, position, R.id.text_del);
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
        // The row count follows the list, so an empty list shows no rows.
        return mData.size();
    }

    /**
     * Handlers read this field at tap time, so a listener set after binding still gets taps, and
     * null makes action taps do nothing.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
