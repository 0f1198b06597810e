package ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters: keeps the context and finds a row's views through a cache kept
 * in the row's tag. Subclasses supply getCount and getView.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected Context context;

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * The rows' data live in the subclasses; one whose items are read back overrides this.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when an earlier row is removed.
        return position;
    }

    /**
     * Looks a child of the row up once and caches it in the row's tag. A row whose tag holds
     * something else gets a fresh cache.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder;
        // A row whose tag was set by other code loses that tag here, because the cache takes its
        // place.
        if (convertView.getTag() instanceof SparseArray) {
            viewHolder = (SparseArray<View>) convertView.getTag();
        } else {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A failed lookup stores null, so a missing child is searched for again on every call.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
