/*
 * Supplies a vlayout grid section of menu cells, four per row with a 5dp top margin, each showing
 * a MenuItem's icon, name and optional hot badge. Tapping a cell starts the item's activity. The
 * web screen gets a fixed legal-consultation URL and title. The map screen opens only once the
 * agreement is accepted and coarse location is granted; otherwise the agreement popup or a
 * permission dialog appears instead.
 */
package com.app.changjiangchuan.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.home.model.MenuItem;
import com.app.changjiangchuan.map.MapActivity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.utils.DensityUtils;
import com.library.utils.PreferencesUtils;

import java.util.List;

public class MenuAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    /**
     * Requested from the permission dialog with request code 1, so the result goes to the hosting
     * activity's callback.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private Activity mContext;
    private GridLayoutHelper mLayoutHelper;
    /**
     * The one view type; getItemViewType returns it for every row, so onCreateViewHolder always
     * inflates a menu cell.
     */
    private int mViewTypeItem = -1;
    private List<MenuItem> items;


    public MenuAdapter(Activity mContext,List<MenuItem> items) {
        this.mContext = mContext;
        this.mLayoutHelper = new GridLayoutHelper(4);
        this.mLayoutHelper.setMargin(0, DensityUtils.dp2px(mContext, 5), 0, 0);
        this.items = items;
        mViewTypeItem = 2;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == mViewTypeItem) {
            holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_menu, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Binding happens here rather than in onBindViewHolder, and position indexes this adapter's
     * own items list.
     */
    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, final int position, int offsetTotal) {
        ImageView imgIcon = holder.itemView.findViewById(R.id.img_menu);
        imgIcon.setImageResource(items.get(position).getIcon());

        TextView textName = holder.itemView.findViewById(R.id.text_menu);
        textName.setText(items.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item without an activity class does nothing when tapped.
                Class cls = items.get(position).getActivity();
                if(cls != null){
                    Intent intent = new Intent(mContext,cls);
                    if(cls == WebActivity.class){//法律咨询
                        intent.putExtra("url","http://www.shipping.example/falv.html");
                        intent.putExtra("title","法律咨询");
                    }else if(cls == MapActivity.class){//船舶定位
                        // Without the accepted agreement the popup is shown instead. Without
                        // coarse location the dialog asks for it. In both cases the intent is not
                        // started.
                        if (!PreferencesUtils.getBoolean(mContext, "agreement", false)) {
                            AgreementPopupWindow agreementPopupWindow = new AgreementPopupWindow(mContext);
                            agreementPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                            return;
                        }else {

                            String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                            if (!checkPermissions(perms)) {
                                showPermissionDialog("申请开启您的位置权限，以便向您推荐附近的船舶");
                                return;
                            }
                        }

                    }
                    mContext.startActivity(intent);
                }
            }
        });


        // Reset to hidden before the check, because a recycled cell may still show the previous
        // item's badge.
        ImageView imgHot = holder.itemView.findViewById(R.id.img_hot);
        imgHot.setVisibility(View.GONE);
        if(items.get(position).isHot()){
            imgHot.setVisibility(View.VISIBLE);
        }
    }

    private void showPermissionDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(mContext, NEEDED_PERMISSIONS, 1);
                    }
                })

                .create();
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Null or empty input counts as granted. Otherwise every permission is checked with no early
     * exit, and any denial makes the result false.
     */
    public boolean checkPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allPermissionsGranted = true;
        for (String permission : permissions) {
            allPermissionsGranted &= ContextCompat.checkSelfPermission(
                    mContext, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allPermissionsGranted;
    }
}
