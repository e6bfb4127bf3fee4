/*
 * Spinner adapter over CityModel entries in which the last entry is kept out of the count and
 * serves as a hint. Closed views use item_dictionary_selected, open list rows use item_dictionary,
 * and each row is inflated again on every call instead of reusing convertView.
 */
package com.app.changjiangchuan.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.CityModel;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityModel> datas;

    public CityAdapter(Context context, List<CityModel> datas) {
        super();
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The last entry is not counted, so it never appears in the open list; it is still shown
        // when the spinner's selection points at it.
        return this.datas.size() - 1;
    }


    @Override
    public CityModel getItem(int position) {
        return this.datas.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dictionary_selected, null);
        TextView textName = (TextView) view.findViewById(R.id.text_name);
        // The last entry's name goes in as a hint, not as text, so it shows as placeholder text.
        if (position == datas.size() - 1) {
            textName.setHint(getItem(position).getCname());
        } else {
            textName.setText(getItem(position).getCname());
        }
        return view;
    }

    //spinner展开后的视图
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dictionary, null);

        TextView textName = (TextView) view.findViewById(R.id.text_name);
        textName.setText(getItem(position).getCname());
        return view;
    }
}
