/*
 * Shows the signed-in user's name, avatar, score, membership badge and remaining days, and routes
 * taps to listing, management, verification and account screens. Profile data is read from App's
 * cached current user. Each onResume posts user/getUserInfo, stores the returned User in App and
 * redraws through updateData. Taps are handled in two stages: About opens for anyone, while every
 * other entry needs both App's login flag and a non-null cached user. Login and account switching
 * start LoginActivity on the host activity with request code 1, and this fragment redraws when it
 * receives that code with result code 10000.
 */
package com.app.changjiangchuan.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.applicant.ApplicantActivity;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarFragment;
import com.app.changjiangchuan.goods.GoodsActivity;
import com.app.changjiangchuan.ingredient.IngredientActivity;
import com.app.changjiangchuan.port.PortActivity;
import com.app.changjiangchuan.recruit.RecruitActivity;
import com.app.changjiangchuan.ship.ShipActivity;
import com.app.changjiangchuan.shipRecord.ShipRecordActivity;
import com.app.changjiangchuan.shipTrade.ShipTradeActivity;
import com.app.changjiangchuan.shippingLine.ShippingLineActivity;
import com.app.changjiangchuan.user.LoginActivity;
import com.app.changjiangchuan.user.model.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;

public class MineFragment extends BaseBarFragment {
    private ConstraintLayout layout_login;
    private TextView text_login;
    private TextView text_exit;
    private ImageView img_head;
    private ImageView img_vip;
    private TextView text_name;
    private TextView text_integral;
    private TextView text_integral_value;
    private TextView text_days_remaining;
    private TextView text_vip;
    private TextView text_order;
    private TextView text_name_authentication;
    private TextView text_ship_authentication;
    private TextView text_goods_authentication;
    private TextView text_modify_information;
    private TextView text_call;
    private TextView text_goods;
    private TextView text_ship;
    private TextView text_ship_trade;
    private TextView text_ingredient;
    private TextView text_recruit;
    private TextView text_applicant;
    private TextView text_port;
    private TextView text_line;
    private TextView text_ship_record;
    private TextView text_switch;
    /**
     * Snapshot of App's current user, taken in updateData. It stays null until a logged-in redraw
     * finds one, and while it is null onClick acts only on About.
     */
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the server whenever the fragment resumes, so changes made in screens
        // opened from here are shown on return.
        queryData();
    }

    private void initView(View v) {
        setTitleText("我的");
        img_head = v.findViewById(R.id.img_head);
        img_vip = v.findViewById(R.id.img_vip);
        text_name = v.findViewById(R.id.text_name);
        text_integral = v.findViewById(R.id.text_integral);
        text_integral_value = v.findViewById(R.id.text_integral_value);
        text_days_remaining = v.findViewById(R.id.text_days_remaining);

        text_vip = v.findViewById(R.id.text_vip);
        text_vip.setOnClickListener(this);

        text_order = v.findViewById(R.id.text_order);
        text_order.setOnClickListener(this);

        text_name_authentication = v.findViewById(R.id.text_name_authentication);
        text_name_authentication.setOnClickListener(this);

        text_ship_authentication = v.findViewById(R.id.text_ship_authentication);
        text_ship_authentication.setOnClickListener(this);

        text_goods_authentication = v.findViewById(R.id.text_goods_authentication);
        text_goods_authentication.setOnClickListener(this);

        text_modify_information = v.findViewById(R.id.text_modify_information);
        text_modify_information.setOnClickListener(this);

        text_call = v.findViewById(R.id.text_call);
        text_call.setOnClickListener(this);

        text_goods = v.findViewById(R.id.text_goods);
        text_goods.setOnClickListener(this);

        text_ship = v.findViewById(R.id.text_ship);
        text_ship.setOnClickListener(this);

        text_ship_trade = v.findViewById(R.id.text_ship_trade);
        text_ship_trade.setOnClickListener(this);

        text_ingredient = v.findViewById(R.id.text_ingredient);
        text_ingredient.setOnClickListener(this);

        text_recruit = v.findViewById(R.id.text_recruit);
        text_recruit.setOnClickListener(this);

        text_applicant = v.findViewById(R.id.text_applicant);
        text_applicant.setOnClickListener(this);

        text_port = v.findViewById(R.id.text_port);
        text_port.setOnClickListener(this);

        text_line = v.findViewById(R.id.text_line);
        text_line.setOnClickListener(this);

        text_ship_record = v.findViewById(R.id.text_ship_record);
        text_ship_record.setOnClickListener(this);

        text_port = v.findViewById(R.id.text_port);
        text_port.setOnClickListener(this);

        text_switch = v.findViewById(R.id.text_switch);
        text_switch.setOnClickListener(this);

        TextView text_about = v.findViewById(R.id.text_about);
        text_about.setOnClickListener(this);

        text_exit = v.findViewById(R.id.text_exit);
        text_login = v.findViewById(R.id.text_login);

        layout_login = v.findViewById(R.id.layout_login);

        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                // Started on the host activity, not the fragment, with request code 1, the code
                // onActivityResult checks.
                mActivity.startActivityForResult(intent, 1);
            }
        });

        text_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears the HTTP cookies, the login flag and the stored user and password
                // strings, then closes the host activity instead of redrawing this fragment.
                EasyHttp.getCookieJar().removeAll();
                App.getInstance().setLogin(false);
                PreferencesUtils.putString(App.getInstance(), "user", "");
                PreferencesUtils.putString(App.getInstance(), "pwd", "");
                mActivity.finish();
            }
        });

        TextView deleteAccount = v.findViewById(R.id.text_account_del);
        deleteAccount.setOnClickListener(this);

        // Draws from the cached user right away, so the screen is filled before queryData's reply
        // arrives.
        updateData();
    }

    /**
     * Redraws only when App's login flag is set. If the flag is set but no user is cached, the
     * fields keep their old values and the login panel is still hidden. If the flag is clear, only
     * the login panel is shown and the other fields are left as they were.
     */
    private void updateData() {
        if (App.getInstance().isLogin()) {
            user = App.getInstance().getCurrentUser();
            if (user != null) {
                text_name.setText(user.getUname());
                int rank = user.getRank();
                String vipInfo = user.getVipInfo();
                // Sets the raw VIP text first so ranks at or below 11 still show it; higher ranks
                // overwrite it below.
                text_days_remaining.setText(vipInfo);
                // Ranks above 11 show the badge and the days label. At 11 or below only the badge
                // is hidden, and the label's visibility is left as the layout or an earlier redraw
                // set it.
                if (rank > 11) {
                    img_vip.setVisibility(View.VISIBLE);
                    text_days_remaining.setVisibility(View.VISIBLE);
                    String restDay = "";
                    switch (rank) {
                        // Rank 30 drops the day count and uses a fixed label in place of vipInfo.
                        // Any other rank appends a fixed suffix when getRestDays exceeds 5000,
                        // otherwise the day count, e.g. 120 rest days appends the count text
                        // containing 120.
                        case 30:
                            restDay = "";
                            vipInfo = "永久会员";
                            break;
                        default:
                            if (user.getRestDays() > 5000) {
                                restDay = " 永久";
                            } else {
                                restDay = "还剩" + user.getRestDays() + "天";
                            }

                            break;
                    }
                    text_days_remaining.setText(vipInfo + restDay);
                } else {
                    img_vip.setVisibility(View.INVISIBLE);
                }
                // With no face value the previous image, or the layout default, stays. Caching is
                // turned off so a new avatar stored at the same URL is fetched again.
                if (!TextUtils.isEmpty(user.getFace())) {
                    String url = Utils.getInstance().getImagePath(user.getFace());
                    RequestOptions requestOptions = new RequestOptions().
                            placeholder(R.drawable.head)
                            .error(R.drawable.head)
                            .skipMemoryCache(true)//不做内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.NONE);//不缓存到磁盘
                    Glide.with(mActivity).load(url).apply(requestOptions).into(img_head);
                }
                // Scores are shown as a plain decimal number.
                text_integral_value.setText(String.valueOf(user.getScores()));
            }
            layout_login.setVisibility(View.INVISIBLE);
        } else {
            layout_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The manage flag rides along only to the listing screens below; the other targets start
        // without it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("manage", true);

        switch (v.getId()) {
            // Handled before the login checks so About opens even when logged out.
            case R.id.text_about:
                startActivity(AboutActivity.class);
                break;
        }

        // Every remaining entry is silently ignored unless both the login flag and a cached user
        // are present.
        if (!App.getInstance().isLogin()) {
            return;
        }
        if (null == user) {
            return;
        }

        switch (v.getId()) {
            case R.id.text_vip:
                startActivity(PriceActivity.class);
                break;
            case R.id.text_goods:
                startActivity(GoodsActivity.class, bundle);
                break;
            case R.id.text_ship:
                startActivity(ShipActivity.class, bundle);
                break;
            case R.id.text_ship_trade:
                startActivity(ShipTradeActivity.class, bundle);
                break;
            case R.id.text_ingredient:
                startActivity(IngredientActivity.class, bundle);
                break;
            case R.id.text_recruit:
                startActivity(RecruitActivity.class, bundle);
                break;
            case R.id.text_applicant:
                startActivity(ApplicantActivity.class, bundle);
                break;
            case R.id.text_line:
                startActivity(ShippingLineActivity.class, bundle);
                break;
            case R.id.text_port:
                startActivity(PortActivity.class, bundle);
                break;
            case R.id.text_ship_record:
                startActivity(ShipRecordActivity.class, bundle);
                break;
            case R.id.text_order:
                startActivity(OrderListActivity.class);
                break;
            case R.id.text_call:
                // ACTION_DIAL only prefills the dialer and needs no call permission. NEW_TASK lets
                // the dialer start as its own task.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:13800000000");
                dialIntent.setData(data);
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
            case R.id.text_name_authentication:
                // Only a verify value of 0 opens real-name verification; any other value shows the
                // already-verified toast.
                if (user.getIsVerify() == 0) {
                    startActivity(RealNameAuthenticationActivity.class);
                } else {
                    showToast("已实名认证");
                }
                break;
            case R.id.text_ship_authentication:
                // Ship and shipper verification are both gated on the same field: any value except
                // 2 opens the form.
                if (user.getIsVerify() != 2) {
                    startActivity(ShipAuthenticationActivity.class);
                } else {
                    showToast("船舶已认证");
                }
                break;
            case R.id.text_goods_authentication:
                if (user.getIsVerify() != 2) {
                    startActivity(GoodsAuthenticationActivity.class);
                } else {
                    showToast("货主已认证");
                }
                break;
            case R.id.text_modify_information:
                startActivity(ModifyUserActivity.class);
                break;
            case R.id.text_switch: {
                // Reuses the login flow with request code 1, so a successful switch redraws this
                // fragment just as a first login does.
                Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivityForResult(intent, 1);
                break;
            }
            case R.id.text_account_del: {
                Intent intent = new Intent(mActivity, DeleteAccountActivity.class);
                mActivity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 together with result code 10000 redraws; every other result is
        // ignored.
        if (1 == requestCode && 10000 == resultCode) {
            updateData();
        }
    }

    /**
     * Failures and null bodies are ignored, so the last cached user stays on screen.
     */
    private void queryData() {
        bindDisposable(EasyHttp.post("user/getUserInfo")
                .execute(new CallBack<User>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(User data) {
                        if (data != null) {
                            // Stored in App first because updateData reads the user from App, not
                            // from this callback's argument.
                            App.getInstance().setUser(data);
                            updateData();
                        }
                    }
                }));
    }

    @Override
    public int getContentViewID() {
        return R.layout.fragment_mine;
    }
}
