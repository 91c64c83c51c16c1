/*
 * Shows a list of image folders as rows with the folder name in capitals, a thumbnail and an image
 * count, drawing thumbnails through the shared Universal Image Loader singleton. The constructor
 * destroys any existing loader setup and reinitializes the singleton with its own cache directory
 * and display defaults, so building a new adapter resets loading for every other user of that
 * singleton. getView recycles row views through a ViewHolder kept in each view's tag, then fills
 * it from the folder at that position.
 */
package app.albums;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ffimagepicker.models.ImageFolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.minonia.syncdrive.btcloud.R;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import cache.disk.DiskCacheBuilder;
import storage.CacheDirectoryUtils;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<ImageFolder> {

    /**
     * Taken from the context's system service once, and reused for every newly inflated row.
     */
    private LayoutInflater inflater;

    private Context context;
    private ArrayList<ImageFolder> albums = null;

    public AlbumAdapter(Context context_, ArrayList<ImageFolder> items) {
        super(context_, R.layout.album_list_cell, items);
        this.context = context_;
        this.albums = items;
        inflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loader keeps its first configuration, so it is torn down here to let the
        // configuration built below take effect.
        if (ImageLoader.getInstance().isInited()){
            ImageLoader.getInstance().destroy();
        }

        File cacheDir = CacheDirectoryUtils.getCacheDirectory(context_, "local-thumbnail-cache");

        // Shows a placeholder while loading and a broken-media image on failure, clears the view
        // before each load, caches in memory and on disk, follows EXIF orientation and fades in
        // over 300 ms.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.showImageOnLoading(R.drawable.img_placeholder);
        options.showImageOnFail(R.drawable.img_broken_media);
        options.resetViewBeforeLoading(true);
        options.cacheInMemory(true);
        options.considerExifParams(true);
        options.cacheOnDisk(true);
        options.displayer(new FadeInBitmapDisplayer(300));
        DisplayImageOptions defaultOptions = options.build();

        // Three worker threads at priority 5 take requests first in, first out, and memory-cached
        // bitmaps are capped at 360 by 360 pixels.
        ImageLoaderConfiguration.Builder imgLoaderConfigBuilder = new ImageLoaderConfiguration.Builder(context_);
        imgLoaderConfigBuilder.threadPriority(5);
        imgLoaderConfigBuilder.defaultDisplayImageOptions(defaultOptions);
        imgLoaderConfigBuilder.threadPoolSize(3);
        imgLoaderConfigBuilder.diskCache(new DiskCacheBuilder(cacheDir));
        imgLoaderConfigBuilder.tasksProcessingOrder(QueueProcessingType.FIFO);
        imgLoaderConfigBuilder.memoryCacheExtraOptions(360, 360);
        ImageLoaderConfiguration config = imgLoaderConfigBuilder.build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;

        // A row is inflated only when no recycled view is offered, and the holder is stored as the
        // tag so the view lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_list_cell, parent, false);
            holder = new ViewHolder();
            holder.albumName = (TextView) convertView.findViewById(R.id.lbl_album_name);
            holder.imageCount = (TextView) convertView.findViewById(R.id.lbl_image_count);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageFolder imageFolder = albums.get(position);

        holder.albumName.setText(imageFolder.getDisplayName().toUpperCase());

        ImageLoader.getInstance().displayImage("file://" + imageFolder.getLabel(), new ImageViewAware(holder.imageView), null, null, null);

        String imageCount = null;

        // Exactly one image takes the singular text; any other count, such as 0 or 5, gives "5"
        // followed by the plural text.
        if(imageFolder.getImageCount() == 1) {
            imageCount = String.format("1 %s", context.getResources().getString(R.string.albums_image_count_text1));
        }
        else {
            imageCount = String.format("%d %s", imageFolder.getImageCount(), context.getResources().getString(R.string.albums_image_count_text2));
        }

        holder.imageCount.setText(imageCount);
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView albumName;
        TextView imageCount;
    }
}
