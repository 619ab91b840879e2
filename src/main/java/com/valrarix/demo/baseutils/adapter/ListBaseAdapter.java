package com.valrarix.demo.baseutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list: subclasses build each row in initView.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;
    private LayoutInflater inflater;

    public ListBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View initView(int position, View convertView, ViewGroup parent);

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    public static class ViewHolder {

        /**
         * The view with the given id inside a row, typed as the caller's variable.
         */
        @SuppressWarnings("unchecked")
        public static <V extends View> V get(View view, int id) {
            return (V) view.findViewById(id);
        }
    }
}
