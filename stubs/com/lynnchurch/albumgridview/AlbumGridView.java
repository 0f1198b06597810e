package com.lynnchurch.albumgridview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Stand-in for the AlbumGridView library's grid (com.lynnchurch.albumgridview, not served by any
 * registry; the app used a modified copy): a grid as tall as its rows (so it fits in a list row)
 * showing thumbnails through an {@link AlbumGridAdapter}; tapping the n-th image opens
 * {@link GalleryUrlActivity} with the large image URLs at n.
 */
public class AlbumGridView extends GridView {

    private final ArrayList<String> largeImages = new ArrayList<>();
    private DisplayImageOptions largeImageOptions;

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new AlbumGridAdapter(context));
        setOnItemClickListener((parent, view, position, id) -> {
            GalleryUrlActivity.largeImageOptions = largeImageOptions;
            Intent intent = new Intent(getContext(), GalleryUrlActivity.class);
            intent.putStringArrayListExtra(GalleryUrlActivity.EXTRA_URLS, new ArrayList<>(largeImages));
            intent.putExtra(GalleryUrlActivity.EXTRA_POSITION, position);
            getContext().startActivity(intent);
        });
    }

    @Override
    public AlbumGridAdapter getAdapter() {
        return (AlbumGridAdapter) super.getAdapter();
    }

    public void setDisplayImageOptions(DisplayImageOptions thumbnailOptions, DisplayImageOptions largeImageOptions) {
        this.largeImageOptions = largeImageOptions;
        getAdapter().setDisplayImageOptions(thumbnailOptions, largeImageOptions);
    }

    public void addThumbnails(ArrayList<String> urls) {
        getAdapter().addThumbnails(urls);
    }

    public void addLargeImages(ArrayList<String> urls) {
        largeImages.addAll(urls);
    }

    /** Drops the large image URLs and the thumbnails. */
    public void clearImages() {
        largeImages.clear();
        getAdapter().clearThumbnails();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
