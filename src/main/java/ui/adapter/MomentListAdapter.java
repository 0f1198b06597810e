/*
 * Binds each WonderfulObject into a list row showing the poster's name, text, a relative time
 * label, avatar, image grid, the names of those who liked it, and a nested comment list with an
 * optional expand footer. The isSelected map records which row's action bar is open; init,
 * addItem, removeChoose and selectAll rebuild or reset it, and the message button toggles it.
 * Like, unlike and comment-delete requests run through the context cast to MomentActivity. On
 * success they change the item's lists in place and call notifyDataSetChanged so rows rebind.
 * Share, add comment, delete post and bar-closing events go to the optional EditMomentListener.
 */
package ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.R;
import com.lynnchurch.albumgridview.AlbumGridAdapter;
import com.lynnchurch.albumgridview.AlbumGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import model.req.AddLikeForMomentReqParam;
import model.req.DeleteCommentForMomentReqParam;
import model.req.DeleteLikeForMomentReqParam;
import model.resp.AddLikeForMomentRespParam;
import model.resp.BaseRespParam;
import model.resp.CommentsObject;
import model.resp.WonderfulImageDO;
import model.resp.WonderfulObject;
import model.resp.WonderfulPraiseDO;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.schoolmotto.MomentActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;
import util.TextUtils;

import view.NoScrollListView;

/**
 * Rows are made once in newView and refilled in bindView, so every visibility and listener is set
 * again on each bind rather than relying on what a recycled row last showed.
 */
public class MomentListAdapter extends ListBindableAdapter<WonderfulObject> {
    /**
     * Used for the image grid: a placeholder shows while loading, on failure and for an empty URL,
     * and images are cached in memory and on disk. The same object is given as both large and
     * thumbnail options.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.pic_placeholder)
            .showImageOnFail(R.mipmap.pic_placeholder)
            .showImageOnLoading(R.mipmap.pic_placeholder).cacheInMemory(true)
            .cacheOnDisk(true).build();
    /**
     * Applied only to the poster's avatar, with the user drawable as every fallback.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.user)
            .showImageOnFail(R.drawable.user)
            .showImageOnLoading(R.drawable.user).cacheInMemory(true)
            .cacheOnDisk(true).build();
    /**
     * Used for preferences, inflation, dialogs and toasts, and cast to MomentActivity whenever a
     * request is sent, so those paths need a MomentActivity here.
     */
    private Context context;
    /**
     * May be null; each use in this class checks for null before calling it.
     */
    private MomentActivity.EditMomentListener listener;

    public MomentActivity.EditMomentListener getListener() {
        return listener;
    }

    public void setListener(MomentActivity.EditMomentListener listener) {
        this.listener = listener;
    }

    /**
     * Keyed by row position; true means that row's action bar (the layout view) is shown when the
     * row is bound.
     */
    public HashMap<Integer, Boolean> isSelected; // 每一项的操作栏是否展开

    /**
     * init runs after super, so the map gets one false entry for each item the base adapter
     * reports at that moment.
     */
    public MomentListAdapter(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_moment_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder is stored as the tag so bindView can fetch the same subviews from a recycled
        // row.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(WonderfulObject item, int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.bindTo(item, position);
    }

    /**
     * Caches one row's subviews. footView is the only field set outside the constructor, and it is
     * replaced when a footer is needed.
     */
    class ViewHolder {

        private ImageView head;
        private ImageView share;
        private ImageView message;
        private ImageView up;
        private ImageView like;
        private ImageView comment;
        private TextView title;
        private TextView date;
        private TextView content;
        private TextView delete;
        private LinearLayout like_list;
        private TextView commentors;
        private LinearLayout layout_comment;
        private LinearLayout layout_like;
        private LinearLayout layout;
        private NoScrollListView listView;
        private AlbumGridView gridView;
        private View line;
        private View footView;

        public ViewHolder(View view) {
            line = view.findViewById(R.id.between);
            head = (ImageView) view.findViewById(R.id.moment_item_headicon);
            share = (ImageView) view.findViewById(R.id.moment_item_share);
            message = (ImageView) view.findViewById(R.id.moment_item_message);
            comment = (ImageView) view
                    .findViewById(R.id.moment_item_comment);
            up = (ImageView) view.findViewById(R.id.moment_item_imageUp);
            like = (ImageView) view.findViewById(R.id.moment_item_like);
            title = (TextView) view.findViewById(R.id.moment_item_user);
            delete = (TextView) view.findViewById(R.id.moment_item_delete);
            content = (TextView) view.findViewById(R.id.moment_item_content);
            date = (TextView) view.findViewById(R.id.moment_item_time);
            layout = (LinearLayout) view.findViewById(R.id.moment_item_commemy_layout);
            commentors = (TextView) view.findViewById(R.id.moment_item_commentors);
            layout_comment = (LinearLayout) view.findViewById(R.id.moment_item_layout_comment);
            layout_like = (LinearLayout) view.findViewById(R.id.moment_item_layout_like);
            like_list = (LinearLayout) view.findViewById(R.id.moment_item_layout_likeList);
            gridView = (AlbumGridView) view.findViewById(R.id.moment_item_images);
            listView = (NoScrollListView) view.findViewById(R.id.moment_item_comments);
        }

        /**
         * item and position are captured by the click and request callbacks below, so each
         * callback acts on the item this row was last bound to.
         */
        public void bindTo(WonderfulObject item, final int position) {
            title.setText(TextUtils.CheckEmpty(item.getUserName()));
            content.setText(TextUtils.CheckEmpty(item.getText()));
            date.setText(getTimeStamp(item.getCreatedTime()));

            // The delete label shows only when the stored uuid is non-empty, equals the poster's
            // uuid, and the stored type is above 1. For example, uuid "a" on a post by "a" with
            // type 2 shows it, while type 1 hides it.
            delete.setVisibility(View.GONE);
            //权限
            String uuid = (String) SharedPreferencesUtil.getParam(context, "uuid", "");
            int type = (int) SharedPreferencesUtil.getParam(context, "type", 0);
            if (!"".equals(uuid)) {
                if (item.getUserUuid() != null && uuid.equals(item.getUserUuid())) {
                    if (type > 1) {
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        delete.setVisibility(View.GONE);
                    }
                } else {
                    delete.setVisibility(View.GONE);
                }
            } else {
                delete.setVisibility(View.GONE);
            }


            // Both are reset to visible first; the check below hides both again when the post has
            // neither likes nor comments.
            up.setVisibility(View.VISIBLE);
            like_list.setVisibility(View.VISIBLE);

            // The divider line follows the like list alone. commentors is decided again below from
            // the built names string.
            if (item.getPraiseList() != null && item.getPraiseList().size() > 0) {
                commentors.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                commentors.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            if ((item.getPraiseList() != null && item.getPraiseList().size() > 0) || (item.getCommentsList() != null && item.getCommentsList().size() > 0)) {
                up.setVisibility(View.VISIBLE);
            } else {
                up.setVisibility(View.GONE);
                like_list.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(item.getPicUrl(), head, avatarOptions);
            //点赞人列表
            StringBuffer comm = new StringBuffer("");
            // A post without a praise list gets an empty one, so the names below and a first like
            // can use it.
            if (item.getPraiseList() == null) {
                item.setPraiseList(new ArrayList<WonderfulPraiseDO>());
            }
            for (WonderfulPraiseDO wonderfulPraiseDO : item.getPraiseList()) {
                comm.append(wonderfulPraiseDO.getUserName() + " ");
            }

            if (!"".equals(comm.toString())) {
                commentors.setVisibility(View.VISIBLE);
                commentors.setText(comm.toString());
            } else {
                commentors.setVisibility(View.GONE);
            }

            // A fresh comment adapter is made on each bind, so no comment rows carry over from the
            // item a recycled row showed before.
            final CommentListAdapter commentListAdapter = new CommentListAdapter(context);

            // Recycled rows may still carry a footer added for an earlier item, so it is removed
            // before deciding whether this item needs one. footView is kept per row, so it is the
            // footer this row's list holds.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footView);
            }
            // A footer is added only when there are more than 6 comments and the list is not yet
            // expanded. With 7 comments and the expanded flag false it appears; with 6 it does
            // not. Clicking it sets the flag, so the next bind adds none.
            if (item.getCommentsList() != null && item.getCommentsList().size() > 6 && !item.getCommentListEx()) {
                footView = LayoutInflater.from(context).inflate(R.layout.view_comment_foot, null);
                footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footView);
                }
            }
            // A post without a comment list gets an empty one, so the rows below and a first
            // comment can use it.
            if (item.getCommentsList() == null) {
                item.setCommentsList(new ArrayList<CommentsObject>());
            }
            // The comment adapter gets the post uuid, the expanded flag and the item's own comment
            // list, which the delete callback below changes in place.
            commentListAdapter.clear();
            commentListAdapter.setWonderfulUuid(item.getUuid());
            commentListAdapter.setEx(item.getCommentListEx());
            commentListAdapter.addItem(item.getCommentsList());
            Log.v("CommentsList", item.getCommentsList().size() + "++");
            // Deleting asks for confirmation in a dialog. Only the positive button sends the
            // delete request; the negative button just closes the dialog.
            commentListAdapter.setListener(new GetCommentListener() {
                @Override
                public void deleteComment(String uuid, final String commentId) {
                    new AlertDialog.Builder(context).setTitle("是否删除此条评论？")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            DeleteCommentForMomentReqParam deleteParam = new DeleteCommentForMomentReqParam(commentId);
                                            FastReqGenerator<BaseRespParam> mgr = new FastReqGenerator<>();
                                            ((MomentActivity) (context)).executeRequest(mgr.genDeleteRequest(deleteParam, BaseRespParam.class,
                                                    new FastReqListener<BaseRespParam>() {

                                                        @Override
                                                        public void onSuccess(BaseRespParam baseRespParam) {
                                                            // A result of 1 means success. The loop has no
                                                            // break, so loc ends at the last comment whose uuid
                                                            // matches. Emptying the list marks it expanded, and
                                                            // notifyDataSetChanged rebinds the row from the
                                                            // changed list.
                                                            if (baseRespParam.result == 1) {
                                                                FunctionUtil.showToast(context, "成功");
                                                                int loc = -1;
                                                                for (int i = 0; i < item.getCommentsList().size(); i++) {
                                                                    if (item.getCommentsList().get(i).getUuid().equals(commentId)) {
                                                                        loc = i;
                                                                    }
                                                                }
                                                                if (loc >= 0) {
                                                                    item.getCommentsList().remove(loc);
                                                                    if (item.getCommentsList() == null || item.getCommentsList().size() == 0) {
                                                                        item.setCommentListEx(true);
                                                                    }
                                                                }
                                                                notifyDataSetChanged();
                                                            } else {
                                                                FunctionUtil.showToast(context, "失败");
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(String error) {
                                                            // Network or request failures show the error text
                                                            // unchanged.
                                                            FunctionUtil.showToast(context, error);
                                                        }
                                                    }));

                                        }
                                    }).setNegativeButton("取消", null).create().show();

                }
            });
            listView.setAdapter(commentListAdapter);

            // Each image URL is the stored download prefix joined directly to the image path.
            // Prefix "p/" and path "x.jpg" give "p/x.jpg"; with no stored prefix the bare path is
            // used.
            final ArrayList<String> imageUrls = new ArrayList<String>();
            final String loadImagePath = (String) SharedPreferencesUtil.getParam(context, "imageDownloadPath", "");
            if (item.getImageList() != null && item.getImageList().size() > 0) {
                for (WonderfulImageDO image : item.getImageList()) {
                    imageUrls.add(loadImagePath + image.getPath());
                }
            }

            // Cleared first because a recycled grid may still hold the previous item's images.
            gridView.clearImages();

            AlbumGridAdapter albumGridAdapter = new AlbumGridAdapter(context);
            // The same URL list serves as both large images and thumbnails, on the grid and on its
            // adapter.
            gridView.setDisplayImageOptions(options, options);
            gridView.addLargeImages(imageUrls);
            gridView.addThumbnails(imageUrls);
            albumGridAdapter.addThumbnails(imageUrls);
            albumGridAdapter.setDisplayImageOptions(options, options);
            gridView.setAdapter(albumGridAdapter);


            // The bar's state comes from isSelected, so a row opened earlier stays open after
            // rebinding or scrolling back.
            layout.setVisibility(View.GONE);
            // Unboxing throws NullPointerException if this position has no entry in isSelected.
            // init, addItem and removeChoose fill every position below getCount() before binding.
            if (isSelected.get(position) == true) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
            // If the bar is open, it closes, the position is recorded as false and finishLayout is
            // called. Otherwise removeChoose clears every row first and only then is this position
            // set to true. In the reverse order the clear would wipe the new selection.
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.getVisibility() == View.VISIBLE) {
                        layout.setVisibility(View.GONE);
                        isSelected.put(position, false);
                        if (listener != null) {
                            listener.finishLayout();
                        }
                    } else {
                        removeChoose();
                        isSelected.put(position, true);
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Passes the first image URL, or an empty string for a post without images, along with
            // the post uuid.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        String path = "";
                        if (imageUrls.size() > 0) {
                            path = imageUrls.get(0);
                        }
                        listener.OpenShare(path, item.getUuid());
                    }
                }
            });

            // Closes this bar and every selection, then asks for a top-level comment using the "0"
            // mode and an empty token.
            layout_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                    removeChoose();
                    if (listener != null) {
                        listener.addComment(item.getUuid(), "0", "");
                    }
                }
            });
            // ListView reports id -1 for a footer click, so that branch expands the list. Other
            // rows reply to that comment using mode "1" and its user token. No header is added, so
            // position indexes the comment list directly.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (id <= -1){
                        item.setCommentListEx(true);
                        commentListAdapter.setEx(true);
                        notifyDataSetChanged();
                    }
                    else{
                        if (listener != null) {
                            listener.addComment(item.getUuid(), "1", item.getCommentsList().get(position).getUserToken());
                        }
                    }


                }
            });

            // item.getFlag() chooses the action: true sends the unlike request, false sends the
            // like request. The bar and all selections close first in both cases.
            layout_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                    removeChoose();
                    if (item.getFlag()) {
                        Log.v("momentlistadapter", "delete----" + position + "-----");
                        DeleteLikeForMomentReqParam param = new DeleteLikeForMomentReqParam(item.getUuid());
                        FastReqGenerator<BaseRespParam> mgr = new FastReqGenerator<>();
                        ((MomentActivity)(context)).executeRequest(mgr.genPutRequest(param, BaseRespParam.class,
                                new FastReqListener<BaseRespParam>() {

                                    @Override
                                    public void onSuccess(BaseRespParam baseRespParam) {
                                        if (baseRespParam.result == 1) {

                                            // Collects the indexes of likes whose user uuid equals
                                            // the stored uuid, then removes them from the item's
                                            // list so the names line updates on rebind.
                                            ArrayList<Integer> loc = new ArrayList<Integer>();
                                            String uid = (String) SharedPreferencesUtil.getParam(context, "uuid", "");
                                            for (int i = 0; i < item.getPraiseList().size(); i++) {
                                                if (!"".equals(uid) && item.getPraiseList().size() > 0 && item.getPraiseList().get(i).getUserUuid().equals(uid)) {
                                                    loc.add(i);
                                                }
                                            }
                                            for (int po : loc) {
                                                item.getPraiseList().remove(po);
                                            }
                                            // The flag is cleared only after a result of 1, so a
                                            // failed request leaves the next tap still trying to
                                            // unlike.
                                            item.setFlag(false);
                                            notifyDataSetChanged();
                                            FunctionUtil.showToast(context, "取消点赞成功");
                                        } else {
                                            FunctionUtil.showToast(context, "取消点赞失败");
                                        }
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        FunctionUtil.showToast(context, error);
                                    }
                                }));
                    } else {
                        Log.v("momentlistadapter", "add----" + position + "-----");
                        // The stored user type is sent as text; with nothing stored it becomes
                        // "0".
                        int type = (int) SharedPreferencesUtil.getParam(context, "type", 0);
                        AddLikeForMomentReqParam param = new AddLikeForMomentReqParam(item.getUuid(), type + "");
                        FastReqGenerator<AddLikeForMomentRespParam> mgr = new FastReqGenerator<>();
                        ((MomentActivity) (context)).executeRequest(mgr.genPutRequest(param, AddLikeForMomentRespParam.class,
                                new FastReqListener<AddLikeForMomentRespParam>() {

                                    @Override
                                    public void onSuccess(AddLikeForMomentRespParam baseRespParam) {
                                        if (baseRespParam.result == 1) {
                                            // The returned like is appended only when the response
                                            // carries one, but the flag becomes true on any result
                                            // of 1.
                                            if (baseRespParam.data != null) {
                                                item.getPraiseList().add(baseRespParam.data);
                                            }
                                            FunctionUtil.showToast(context, "点赞成功");
                                            item.setFlag(true);
                                            notifyDataSetChanged();
                                        } else {
                                            FunctionUtil.showToast(context, "点赞失败");
                                        }
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        FunctionUtil.showToast(context, error);
                                    }
                                }));
                    }
                }
            });

            // Forwards only the post uuid; removing the post is left to the listener.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.deleteItem(item.getUuid());
                    }
                }
            });
        }
    }

    /**
     * Replaces the whole map, so every open bar is closed. Rows added later need entries from
     * addItem.
     */
    public void init() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < getCount(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * The selection map is rebuilt for the rows already present plus the new batch, all collapsed.
     */
    @Override
    public void addItem(List<WonderfulObject> list) {
        // The map is rebuilt before super.addItem, while getCount() still returns the old size, so
        // the loop adds the batch size itself. With 10 rows and 5 new ones, keys 0 to 14 are set
        // to false.
        List<WonderfulObject> added = new ArrayList<>();
        added.addAll(list);
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < getCount() + added.size(); i++) {
            isSelected.put(i, false);
        }
        super.addItem(list);
    }

    /**
     * Closes every row's bar and rebinds; the message, comment and like clicks call it before
     * acting.
     */
    public void removeChoose() {
        for (int i = 0; i < getCount(); i++) {
            isSelected.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Opens every row's bar and rebinds the list.
     */
    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            isSelected.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string when parsing fails. Otherwise the gap to now is shown in whole days,
     * hours or minutes, or as just now.
     */
    private String getTimeStamp(String createTime) {
        String timeStamp = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            // The createTime string is read as epoch milliseconds. The value is formatted to
            // seconds and parsed back, so the sub-second part is dropped before the gap is
            // measured. An empty or non-numeric string leaves the label empty.
            Long nowTime = new Long(TextUtils.CheckEmpty(createTime));
            String tim = simpleDateFormat.format(nowTime);
            Date create = simpleDateFormat.parse(tim);
            Date now = new Date();
            long time = now.getTime() - create.getTime();
            // Integer division truncates and the largest unit wins. A gap of 5,400,000 ms is 0
            // days and 1 hour, so it reads one hour ago. 25 hours reads one day ago. Under 60,000
            // ms, or a creation time in the future, falls through to just now.
            if (time / (1000 * 3600 * 24) > 0) {
                timeStamp = time / (1000 * 3600 * 24) + "天前";
            } else if (time / (1000 * 3600 * 1) > 0) {
                timeStamp = time / (1000 * 3600 * 1) + "小时前";
            } else if (time / (1000 * 60) > 0) {
                timeStamp = time / (1000 * 60) + "分钟前";
            } else {
                timeStamp = "刚刚";
            }

        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Callback through which CommentListAdapter reports a comment to delete, with the post uuid
     * and the comment id.
     */
    public interface EditCommentListener {
        void deleteComment(String uuid, String commentId);
    }

    /**
     * An empty implementation; the adapter creates an anonymous subclass of it that overrides
     * deleteComment with the confirmation dialog.
     */
    class GetCommentListener implements EditCommentListener {

        @Override
        public void deleteComment(String uuid, String commentId) {

        }
    }

    /**
     * Builds a new options object on each call: avatar drawable as every fallback, memory and disk
     * caching, EXIF rotation respected, sampled scaling, the view reset before loading, and
     * RGB_565 bitmaps at 2 bytes per pixel.
     */
    public static DisplayImageOptions getCustomImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.user) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

}
