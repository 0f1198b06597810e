/*
 * Fills menu cells, each with an icon loaded through Universal Image Loader, a title, and a
 * BadgeView attached to the tv_number view. The icon URL is the stored imageDownloadPath
 * preference followed by the entry's icon path. Every load uses one DisplayImageOptions set built
 * in the constructor. getCount and getView read only list_menu, which is set by the constructor
 * that takes a menu list. Entries whose flag is set show a small red dot instead of a number.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.R;
import com.jauker.widget.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import model.resp.GetMenuAuthRespParamData;

import ui.adapter.MyBaseAdapter;

import util.SharedPreferencesUtil;

/*
 * 校园小秘书
 */
public class SchoolMattoAdapter extends MyBaseAdapter {
    private int[] image;
    private int[] title;
    /**
     * Built once for each adapter by getCustomImageOptions and reused for every icon load.
     */
    private DisplayImageOptions options;
    private ArrayList<GetMenuAuthRespParamData> list_menu;
    public SchoolMattoAdapter(Context context, int[] image, int[] title) {
        super(context);
        this.image = image;
        this.title = title;
        options = getCustomImageOptions();
    }

    public SchoolMattoAdapter(Context context, ArrayList<GetMenuAuthRespParamData> list_menu_available) {
        super(context);
        this.list_menu = list_menu_available;
        options = getCustomImageOptions();
    }

    @Override
    public int getCount() {
        return list_menu.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_matto_adapter_item, null);
        }
        ImageView image_school = get(convertView, R.id.image_school);
        TextView tv_title = get(convertView, R.id.tv_title);
        TextView tv_num = get(convertView, R.id.tv_number);
        // A new BadgeView is attached on each bind; the cell's earlier badge, kept in tv_num's
        // tag, is taken off first so a recycled cell shows only this item's badge.
        if (tv_num.getTag() != null) {
            ((ViewGroup) ((View) tv_num.getTag()).getParent()).removeView((View) tv_num.getTag());
        }
        BadgeView badgeView = new BadgeView(context);
        tv_num.setTag(badgeView);
        badgeView.setTargetView(tv_num);
        // Both branches pass the entry's count through unchanged, so a count of 0 sets 0.
        if (list_menu.get(position).getCount() != 0) {
            badgeView.setBadgeCount(list_menu.get(position).getCount());
        } else {
            badgeView.setBadgeCount(0);
        }
        // No separator is added between the two parts. For example, the base "/img/" and the icon
        // "menu.png" give "/img/menu.png".
        String url = SharedPreferencesUtil.getParam(context, "imageDownloadPath", "") + list_menu.get(position).getIconUrl();
        tv_title.setText(list_menu.get(position).getName());

        // A set flag overrides the count. The badge gets the red_shape background, empty text and
        // size 6, which leaves a plain red dot. This runs after setBadgeCount so that the empty
        // text replaces the number.
        if (list_menu.get(position).isFlag() == true) {
            badgeView.setTargetView(tv_num);
            badgeView.setBackgroundResource(R.drawable.red_shape);
            badgeView.setText("");
            badgeView.setTextSize(6);
        }
        // Under these options, R.drawable.user is shown while loading, for an empty URL, and when
        // the load fails.
        ImageLoader.getInstance().displayImage(url,image_school, options);
        return convertView;
    }


    /**
     * Uses no instance state, so it is static. It caches in memory and on disk and honours EXIF
     * orientation. It downsamples images by an integer factor and decodes them as RGB_565, which
     * uses 2 bytes per pixel instead of 4. It also resets the view before each load, so a recycled
     * cell does not show the previous icon while the new one loads.
     */
    public static DisplayImageOptions getCustomImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user) // resource or drawable
                .showImageForEmptyUri(R.drawable.user) // resource or drawable
                .showImageOnFail(R.drawable.user) // resource or drawable
                .cacheInMemory(true) // default is false
                .cacheOnDisk(true) // default is false
                .considerExifParams(true) // default is false
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

}
