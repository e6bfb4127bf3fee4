/*
 * Binds each ShippingLineListModel to an item_shipping_line row, showing its title and its start
 * and end names, and showing or hiding two badge images according to the model's flags.
 */
package com.app.changjiangchuan.shippingLine;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.shippingLine.model.ShippingLineListModel;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShippingLineAdapter extends BaseListAdapter<ShippingLineListModel, BaseViewHolder> {

    public ShippingLineAdapter(List data) {
        super(R.layout.item_shipping_line, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, final ShippingLineListModel model) {
        super.convert(helper, model);
        helper.setText(R.id.text_name, model.getTitle());

        helper.setText(R.id.text_start, model.getZxName());
        helper.setText(R.id.text_end, model.getZxName2());

        // setGone shows the view when the flag is true and hides it as GONE when false, so the
        // real-name badge follows getVerify.
        helper.setGone(R.id.img_real_name,model.getVerify());

        // Only the exact value "0" hides the certification badge; any other value, null included,
        // shows it, and calling equals on the literal avoids a null dereference.
        if ("0".equals(model.getPublishSos())) {
            helper.setGone(R.id.img_certification, false);

        } else {
            helper.setGone(R.id.img_certification, true);
        }

    }


}
