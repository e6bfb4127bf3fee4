/*
 * Adapts a list of Dictionary entries for a spinner and treats the last entry as a hint. getCount
 * reports one fewer item, so the dropdown never lists the hint. getView shows the hint's label as
 * hint text when asked for the final index. Both view methods inflate a fresh layout on every call
 * and ignore the view passed in.
 */
package com.app.changjiangchuan.Spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.dictionary.Dictionary;

import java.util.List;

/**
 * 下拉选择框适配器
 *
 */

public class SpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<Dictionary> datas;

    public SpinnerAdapter(Context context, List<Dictionary> datas) {
        this.context = context;
        this.datas = datas;
    }

    //为最后一项hint留出空间
    @Override
    public int getCount() {
        // An empty list gives -1 here, so the list is expected to hold at least the hint entry.
        return datas.size() - 1;
    }

    @Override
    public Dictionary getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dictionary_selected, null);
        TextView textName = (TextView) inflate.findViewById(R.id.text_name);
        // Indexes 0 to size-2 show real labels. Index size-1 lies outside getCount, so it only
        // appears when the selection points at it, and then it is shown as a placeholder hint.
        if (position == datas.size() - 1) {
            textName.setHint(getItem(position).getLabel());
        } else {
            textName.setText(getItem(position).getLabel());
        }
        return inflate;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Dropdown rows use their own layout and never need the hint case, because the dropdown
        // only asks for positions below getCount.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dictionary, null);
        TextView textName = (TextView) inflate.findViewById(R.id.text_name);
        textName.setText(getItem(position).getLabel());
        return inflate;
    }
}
