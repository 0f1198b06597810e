package com.lynnchurch.albumgridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Stand-in for the AlbumGridView library's adapter (com.lynnchurch.albumgridview, not served by
 * any registry; the app used a modified copy): square thumbnails of the URLs it gets, loaded by
 * Universal-Image-Loader with the thumbnail options.
 */
public class AlbumGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> thumbnails = new ArrayList<>();
    private DisplayImageOptions thumbnailOptions;

    public AlbumGridAdapter(Context context) {
        this.context = context;
    }

    public void addThumbnails(ArrayList<String> urls) {
        thumbnails.addAll(urls);
        notifyDataSetChanged();
    }

    /** Only the thumbnail options matter here; the gallery shows the large images. */
    public void setDisplayImageOptions(DisplayImageOptions thumbnailOptions, DisplayImageOptions largeImageOptions) {
        this.thumbnailOptions = thumbnailOptions;
        notifyDataSetChanged();
    }

    void clearThumbnails() {
        thumbnails.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return thumbnails.size();
    }

    @Override
    public String getItem(int position) {
        return thumbnails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // As tall as the column is wide.
            imageView = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage(getItem(position), imageView, thumbnailOptions);
        return imageView;
    }
}
