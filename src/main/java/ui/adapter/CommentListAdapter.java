/*
 * Shows the comments of one moment as list rows, each with the author's name, the comment text,
 * its relative age and a delete control. The adapter holds an expanded flag, the moment's
 * identifier and a listener. bindView hands each row to its ViewHolder. The holder uses the flag
 * to decide whether rows past the sixth are hidden, and compares the stored user uuid with the
 * comment's author to decide whether to show delete. Delete taps are reported with the moment
 * identifier and the comment uuid. Changing the flag through setEx rebinds every row.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.resp.CommentsObject;

import util.SharedPreferencesUtil;
import util.TextUtils;

public class CommentListAdapter extends ListBindableAdapter<CommentsObject> {

    /**
     * When true every comment row is filled; when false only positions 0 to 5 are filled and later
     * rows are hidden.
     */
    private Boolean IsEx = false;
    private MomentListAdapter.EditCommentListener listener;
    /**
     * Passed as the first argument to deleteComment, so set it before rows can be tapped, or the
     * listener receives null.
     */
    private String wonderfulUuid;
    private Context context;

    public CommentListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public String getWonderfulUuid() {
        return wonderfulUuid;
    }

    public void setWonderfulUuid(String wonderfulUuid) {
        this.wonderfulUuid = wonderfulUuid;
    }

    public MomentListAdapter.EditCommentListener getListener() {
        return listener;
    }

    public void setListener(MomentListAdapter.EditCommentListener listener) {
        this.listener = listener;
    }

    public Boolean getEx() {
        return IsEx;
    }

    public void setEx(Boolean ex) {
        IsEx = ex;
        // Rebinding makes rows after position 5 appear or disappear as soon as the flag changes.
        notifyDataSetChanged();
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_moment_comment, null);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(final CommentsObject item,final int position, View view) {
        // The holder was attached as the tag in newView, so this view must be one that newView
        // created.
        ViewHolder viewHolder =(ViewHolder)view.getTag();
        viewHolder.bindTo(item,position);
    }

    /**
     * Turns a creation time in epoch milliseconds into a Chinese "ago" label using the largest
     * whole unit: days, then hours, then minutes, else "just now". For example, a difference of
     * 90,000,000 ms divides to 1 day and gives "1天前". A difference of 3,000,000 ms gives 0 days
     * and 0 hours, so it falls through to "50分钟前". Returns an empty string if parsing fails.
     */
    private String getTimeStamp(String createTime){
        String timeStamp = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Long nowTime = new Long(TextUtils.CheckEmpty(createTime)) ;
            // Formatting to whole seconds and parsing back drops the milliseconds from the
            // creation time before the difference is taken.
            String tim = simpleDateFormat.format(nowTime);
            Date create = simpleDateFormat.parse(tim);
            Date now = new Date();
            long time = now.getTime()-create.getTime();
            if(time/(24*60*60*1000)>0){
                timeStamp = time/(24*60*60*1000)+"天前";
            }else if(time/(60*60*1000)>0){
                timeStamp = time/(60*60*1000)+"小时前";
            }else if(time/(60*1000)>0){
                timeStamp = time/(60*1000)+"分钟前";
            }else{
                timeStamp = "刚刚";
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return timeStamp;
    }

    class ViewHolder {
        private TextView commentor;
        private TextView comment;
        private TextView delete;
        private TextView time;
        private LinearLayout layout;

        public ViewHolder(View view) {
            commentor = (TextView) view.findViewById(R.id.comment_item_name);
            comment = (TextView) view.findViewById(R.id.comment_item_content);
            delete = (TextView) view.findViewById(R.id.comment_item_delete);
            time = (TextView) view.findViewById(R.id.comment_item_time);
            layout = (LinearLayout) view.findViewById(R.id.comment_item_layout);
        }
        public void bindTo(final CommentsObject item, int position){
            // Rows are recycled, so delete and row visibility are set again on every bind rather
            // than kept from a previous item.
            delete.setVisibility(View.GONE);
            String uuid = (String) SharedPreferencesUtil.getParam(context, "uuid", "");
            // Delete is offered only when a user uuid is stored and it matches the comment's
            // author uuid.
            if("".equals(uuid) || item.getUserUuid() == null || !uuid.equals(item.getUserUuid())){
                delete.setVisibility(View.GONE);
            }else {
                delete.setVisibility(View.VISIBLE);
            }
            layout.setVisibility(View.VISIBLE);
            if(IsEx){
                // Type 1 comments are replies and get "@" plus the replied-to name in front;
                // expanded rows put no space before the text.
                if(item.getCommentsType() == 1){
                    comment.setText("@"+TextUtils.CheckEmpty(item.getParentName())+TextUtils.CheckEmpty(item.getText()));
                }else {
                    comment.setText(TextUtils.CheckEmpty(item.getText()));
                }
                commentor.setText(TextUtils.CheckEmpty(item.getUserName()));
                time.setText(getTimeStamp(TextUtils.CheckEmpty(item.getCreatedTime())));
            }else {
                // Collapsed mode fills positions 0 to 5; later rows are still bound but hidden
                // with GONE, so they take no space.
                if(position < 6){
                    if(item.getCommentsType() == 1){
                        comment.setText("@"+TextUtils.CheckEmpty(item.getParentName())+"  "+TextUtils.CheckEmpty(item.getText()));
                    }else {
                        comment.setText(TextUtils.CheckEmpty(item.getText()));
                    }
                    commentor.setText(TextUtils.CheckEmpty(item.getUserName()));
                    time.setText(getTimeStamp(TextUtils.CheckEmpty(item.getCreatedTime())));
                }else {
                    layout.setVisibility(View.GONE);
                }
            }

            // The listener field is read at click time, so a listener set after binding is still
            // used; with none set the tap does nothing.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.deleteComment(wonderfulUuid, item.getUuid());
                    }
                }
            });
        }
    }
}
