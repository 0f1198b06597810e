/*
 * Backs a bindable adapter with an in-memory ArrayList. Every mutator changes the list and then
 * calls notifyDataSetChanged so attached views refresh.
 */
package ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ListBindableAdapter<T> extends BindableAdapter<T> {

    private ArrayList<T> mDatas = new ArrayList<T>();

    public ListBindableAdapter(Context context) {
        super(context);
    }

    public void addItem(T... item) {
        mDatas.addAll(Arrays.asList(item));
        notifyDataSetChanged();
    }

    public void addItem(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void addFirstItem(T item) {
        // Inserting at index 0 shifts every existing item down by one position.
        mDatas.add(0, item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first element equal to item; an absent item leaves the list unchanged
        // but still triggers a refresh.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void replaceItem(T item,int position) {
        mDatas.set(position, item);
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items are inserted or removed before
        // it.
        return position;
    }
}
