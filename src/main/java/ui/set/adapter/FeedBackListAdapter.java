/*
 * Shows feedback messages as a chat list: items with type 1 use the right-side bubble layout, all
 * others the left-side one, each filling one TextView with the message. A holder stored as the
 * row's tag caches that TextView, and its class tells which layout a recycled row was built from.
 */
package ui.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import ui.adapter.MyBaseAdapter;
import ui.set.model.FeedBackModel;

//意见反馈的适配器
public class FeedBackListAdapter extends MyBaseAdapter {
    /**
     * Caller's list, kept by reference; getCount treats null as empty.
     */
    private ArrayList<FeedBackModel> list;

    public FeedBackListAdapter(Context context, ArrayList<FeedBackModel> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 alone picks the right bubble; any other value, e.g. 0 or 2, is drawn on the left.
        if (list.get(position).getType() == 1) {
            ViewHolderRight vh_right;
            // a recycled view may belong to the other message side
            if (convertView == null || !(convertView.getTag() instanceof ViewHolderRight)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_right, null);
                vh_right = new ViewHolderRight();
                vh_right.tv_right = get(convertView, R.id.tv_chatright);
                convertView.setTag(vh_right);
            } else {
                vh_right = (ViewHolderRight) convertView.getTag();
            }
            vh_right.tv_right.setText(list.get(position).getMessage());
        } else {
            ViewHolderLeft vh_left;
            if (convertView == null || !(convertView.getTag() instanceof ViewHolderLeft)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_left, null);
                vh_left = new ViewHolderLeft();
                vh_left.tv_left = get(convertView, R.id.tv_chatleft);
                convertView.setTag(vh_left);
            } else {
                vh_left = (ViewHolderLeft) convertView.getTag();
            }
            vh_left.tv_left.setText(list.get(position).getMessage());
        }
        return convertView;
    }

    /**
     * Its class marks a row inflated from chat_right, so such a row is only reused for type 1
     * items.
     */
    class ViewHolderRight {
        private TextView tv_right;
    }

    class ViewHolderLeft {
        private TextView tv_left;
    }
}
