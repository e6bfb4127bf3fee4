/*
 * Backs a drop-down of Area entries, treating the list's last element as a hint rather than an
 * option. The count leaves that element out, so the open drop-down never lists it. The closed view
 * shows it as hint text when it is the selected position.
 */
package com.app.changjiangchuan.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.home.model.Area;

import java.util.List;

/**
 * 字典适配器
 */
public class AreaAdapter extends BaseAdapter {

    private Context context;
    private List<Area> datas;

    public AreaAdapter(Context context, List<Area> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // One less than the list size, so the final Area is never offered as a drop-down row; with
        // five areas, positions zero to three are listed.
        return datas.size() - 1;
    }

    @Override
    public Area getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_dictionary_selected, null);
        TextView dictionaryNameTV = (TextView) convertView
                .findViewById(R.id.text_name);
        // At the last index the name is set as a hint, so it shows greyed and leaves the text
        // empty; every other position sets real text.
        if (position == datas.size() - 1) {
            dictionaryNameTV.setHint(getItem(position).getName());
        } else {
            dictionaryNameTV.setText(getItem(position).getName());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows inflate a different layout from the closed view and always set the name
        // as text.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_dictionary, null);
        TextView dictionaryNameTV = (TextView) convertView
                .findViewById(R.id.text_name);
        dictionaryNameTV.setText(getItem(position).getName());
        return convertView;
    }

}
