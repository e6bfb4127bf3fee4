/*
 * Binds one order per row of item_order_list, turning the order's coded fields into display text.
 */
package com.app.changjiangchuan.mine;

import android.text.TextUtils;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.mine.model.OrderModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListAdaper extends BaseQuickAdapter<OrderModel, BaseViewHolder> {

    public OrderListAdaper(List data) {
        super(R.layout.item_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderModel item) {
        helper.setText(R.id.tv_orderId, item.getOrderId());
        // Only status "1" shows success; any other value, including null, shows failure.
        if(TextUtils.equals(item.getStatus(),"1")){
            helper.setText(R.id.tv_status,"交易成功");
        }else{
            helper.setText(R.id.tv_status,"交易失败");
        }

        // notifyTime is read as epoch milliseconds in string form and shown as date and time down
        // to seconds; an empty value leaves the field untouched.
        if(!TextUtils.isEmpty(item.getNotifyTime())){
            String date = DateTimeUtils.formatDate(new Date(Long.parseLong(item.getNotifyTime())),DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss);
            helper.setText(R.id.tv_createTime, date);
        }
        // Pay type "0" and "1" map to the two payment names; any other value leaves the text as it
        // was.
        if(TextUtils.equals(item.getPayType(),"0")){
            helper.setText(R.id.tv_payType, "支付宝");
        }else if(TextUtils.equals(item.getPayType(),"1")){
            helper.setText(R.id.tv_payType, "微信");
        }
        // Order type "0" shows the number of followed ships taken from getSize; type "1" shows a
        // traffic-package upgrade.
        if(TextUtils.equals(item.getOrderType(),"0")){
            helper.setText(R.id.tv_name,"付费关注船舶"+item.getSize()+"条");
        }else if(TextUtils.equals(item.getOrderType(),"1")){
            helper.setText(R.id.tv_name,"定位找船流量包升级");
        }
        helper.setText(R.id.tv_money, item.getMoney());
    }
}
