/*
 * Adapts a list of provinces for a spinner-style selector. The last element is left out of the
 * drop-down and is shown only as hint text in the selected view.
 */
package com.app.changjiangchuan.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.ProvinceModel;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    private List<ProvinceModel> datas;
    private Context context;

    public ProvinceAdapter(Context context,List<ProvinceModel> datas){
        this.context=context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Counting one fewer than the list size keeps the last element out of the drop-down
        // choices.
        return datas.size() - 1;
    }

    @Override
    public ProvinceModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dictionary_selected, null);
        TextView textView = (TextView) view.findViewById(R.id.text_name);
        // The last element is drawn as a hint, in the hint style and not as a real value, so it
        // acts as a placeholder in the closed selector.
        if (position == datas.size() - 1){
            textView.setHint(getItem(position).getPname());
        }else {
            textView.setText(getItem(position).getPname());
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dictionary, null);
        TextView textView = (TextView) view.findViewById(R.id.text_name);
        textView.setText(getItem(position).getPname());
        return view;
    }


}
