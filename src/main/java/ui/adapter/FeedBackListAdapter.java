/*
 * Renders a feedback conversation as chat bubbles, one message per row. The constructor reads the
 * current user's uuid and account type from shared preferences once, so an existing adapter does
 * not see later changes to those stored values. Each row's ViewHolder fills in the message text,
 * the time and the sender's name. It then picks the bubble side and which avatar icon is visible
 * by comparing the sender uuid with the stored uuid and branching on the account type.
 */
package ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.R;

import java.sql.Date;
import java.text.SimpleDateFormat;

import model.resp.GetFeedBackDetailItem;

import util.SharedPreferencesUtil;

public class FeedBackListAdapter extends ListBindableAdapter<GetFeedBackDetailItem> {

    private SimpleDateFormat formatter;
    private String uuid;
    private int type;
    private Context context;

    public FeedBackListAdapter(Context context) {
        super(context);
        this.context = context;
        uuid = (String) SharedPreferencesUtil.getParam(context, "uuid", "");
        // Type selects the mirroring in bindTo: values 1 and 2 place one's own messages on
        // opposite sides, and any other value sets neither the bubble nor the icons.
        type = (int) SharedPreferencesUtil.getParam(context, "type", 0);
        // The pattern prints month, day, hour and minute, each followed by its Chinese unit
        // character.
        formatter = new SimpleDateFormat("MM月dd日 HH时mm分");
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_feedback_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(GetFeedBackDetailItem item, int position, View view) {
        // The holder was stored as the view's tag in newView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.bindTo(item);
    }

    class ViewHolder {
        private ImageView teacher;
        private ImageView parent;
        private TextView name;
        private TextView time;
        private TextView message;
        private LinearLayout layout;

        public ViewHolder(View view) {
            teacher = (ImageView) view.findViewById(R.id.item_feedback_teacher);
            parent = (ImageView) view.findViewById(R.id.item_feedback_parent);
            name = (TextView) view.findViewById(R.id.item_feedback_name);
            message = (TextView) view.findViewById(R.id.item_feedback_message);
            time = (TextView) view.findViewById(R.id.item_feedback_time);
            layout = (LinearLayout) view.findViewById(R.id.item_feedback_notice);
        }

        public void bindTo(GetFeedBackDetailItem item) {
            message.setText(TextUtils.isEmpty(item.getMessage()) ? ""
                    : item.getMessage());
            // createdTime is read as epoch milliseconds; a null or empty value clears the text so
            // a recycled row shows no old time.
            if (item.getCreatedTime() != null && !"".equals(item.getCreatedTime())) {
                Date date = new Date(Long.valueOf(item.getCreatedTime()));
                time.setText(formatter.format(date));
            }else {
                time.setText("");
            }

            // The first and last names are joined with no separator, and each is replaced by an
            // empty string when it is null or empty.
            name.setText((TextUtils.isEmpty(item.getFirstname()) ? ""
                    : item.getFirstname())
                    + (TextUtils.isEmpty(item.getLastname()) ? ""
                    : item.getLastname()));

            if(type == 1){
                // With type 1, messages whose sender uuid matches the stored uuid use the right
                // bubble and the parent icon, and all others use the left bubble and the teacher
                // icon. An empty stored uuid never matches.
                if(!"".equals(uuid) && uuid.equals(item.getSendUserUuid())){
                    layout.setBackgroundResource(R.mipmap.chat_feedback_right);
                    // INVISIBLE rather than GONE keeps the hidden icon's space, so the bubble
                    // stays in the same place on both sides.
                    teacher.setVisibility(View.INVISIBLE);
                    parent.setVisibility(View.VISIBLE);
                }else {
                    layout.setBackgroundResource(R.mipmap.chat_feedback_left);
                    teacher.setVisibility(View.VISIBLE);
                    parent.setVisibility(View.INVISIBLE);
                }
            }else if(type == 2){
                // Type 2 mirrors type 1: one's own messages go left with the teacher icon, and
                // others go right with the parent icon.
                if(!"".equals(uuid) && uuid.equals(item.getSendUserUuid())){
                    layout.setBackgroundResource(R.mipmap.chat_feedback_left);
                    teacher.setVisibility(View.VISIBLE);
                    parent.setVisibility(View.INVISIBLE);
                }else {
                    layout.setBackgroundResource(R.mipmap.chat_feedback_right);
                    teacher.setVisibility(View.INVISIBLE);
                    parent.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
