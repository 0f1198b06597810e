package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter that splits getView into creating a row (newView, only when there is none to reuse) and
 * filling it with its item (bindView).
 */
public abstract class BindableAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;

    public BindableAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        if (view == null) {
            view = newView(inflater, position, container);
        }
        bindView(getItem(position), position, view);
        return view;
    }

    /**
     * Should only build the row, because getView binds it straight afterwards.
     */
    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(T item, int position, View view);
}
