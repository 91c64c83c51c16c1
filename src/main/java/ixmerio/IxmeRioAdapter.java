/*
 * Supplies a RecyclerView with image thumbnails, with an optional "add more" cell first.
 * Thumbnails are either loaded straight through the image loader or, with broadcasting enabled,
 * requested by an ACTION_GET_IMAGE local broadcast per bound image. The ACTION_GET_IMAGE_RESPONSE
 * that answers it carries either a bitmap or a URL to load. The pendingHolders map, guarded by
 * lock, links each image's unique identifier to the holder waiting for it. Each image view's tag
 * holds the shown image's index, or -1 when none is loaded.
 */
package ixmerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elsadex.libs.spa.FFBrandingInfo;
import com.elsadex.libs.spa.FFImage;
import com.elsadex.libs.spa.models.ImageRequest;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callbacks.IxmeRioCallback;
import holders.AddMoreViewHolder;
import com.minonia.print.service.fuji.imagepicker.ImageViewHolder;

/**
 * Adapter/DataProvider for an IxmeRio
 */
public class IxmeRioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FFImage> images;
    /**
     * The decode size is half the cell width on each side, so an itemWidth of 400 gives 200x200.
     */
    private final ImageSize imageSize;
    private final boolean hasAddMore;
    private final int itemWidth;
    private final IxmeRioCallback callback;
    private final boolean broadcastEnabled;
    private final Handler handler;
    /**
     * Maps an image's unique identifier to the holder waiting for that image. After each bind a
     * holder appears under at most one key.
     */
    private HashMap<String, ImageViewHolder> pendingHolders;
    /**
     * Set while attached and null after detaching, so the receiver can drop late responses.
     */
    private RecyclerView recyclerView;
    private final Object lock;
    private FFBrandingInfo branding;

    /**
     * Shared by every load: placeholder while loading, broken-media image on failure, power-of-two
     * down-sampling, EXIF orientation applied, memory and disk caching, and a 300 ms fade-in.
     */
    private static final DisplayImageOptions displayOptions;

    static {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.placeholder);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        builder.showImageOnFail(R.drawable.img_broken_media);
        builder.resetViewBeforeLoading(true);
        builder.considerExifParams(true);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.displayer(new FadeInBitmapDisplayer(300));
        displayOptions = builder.build();
    }

    public IxmeRioAdapter(List<FFImage> images, int itemWidth, boolean hasAddMore, IxmeRioCallback callback, boolean broadcastEnabled, FFBrandingInfo branding) {
        this.images = images;
        this.itemWidth = itemWidth;
        this.imageSize = new ImageSize(itemWidth / 2, itemWidth / 2);

        this.hasAddMore = hasAddMore;
        this.callback = callback;
        this.broadcastEnabled = broadcastEnabled;

        handler = new Handler(Looper.getMainLooper());
        pendingHolders = new HashMap<>();
        lock = new Object();

        this.branding = branding;
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the add-more cell when it is shown, so 10 images give 11 items.
        return images.size() + ((hasAddMore) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the add-more cell and only occurs at position 0; every other position is
        // an image cell of type 1.
        return (hasAddMore && position == 0) ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Registration is paired with unregistration in onDetachedFromRecyclerView, so the
        // receiver only listens while attached.
        if (broadcastEnabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_GET_IMAGE_RESPONSE");
            LocalBroadcastManager.getInstance(recyclerView.getContext()).registerReceiver(responseReceiver, filter);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddMoreViewHolder) {
            return;
        }

        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // Skips past the add-more cell: with it shown, position 1 maps to images index 0.
        int index = position - ((hasAddMore) ? 1 : 0);
        final FFImage image = images.get(index);
        if (broadcastEnabled) {
            synchronized (lock) {
                // A recycled holder may still be waiting for an earlier image, so its old keys are
                // dropped; otherwise a late response for that image would draw into this cell.
                ArrayList<String> remove = new ArrayList<>();
                for (String key : pendingHolders.keySet()) {
                    if (pendingHolders.get(key).equals(imageViewHolder)) {
                        remove.add(key);
                    }
                }
                for (String key : remove) {
                    pendingHolders.remove(key);
                }
                pendingHolders.put(image.getUniqueIdentifier(), imageViewHolder);
                // Until a response arrives, the cell shows the placeholder and a -1 tag.
                imageViewHolder.imageView.setTag(-1);
                imageViewHolder.imageView.setImageDrawable(recyclerView.getContext().getResources().getDrawable(R.drawable.placeholder));
                ImageRequest<FFImage> request = new ImageRequest<>(image, 2, null);
                Intent imageIntent = new Intent("ACTION_GET_IMAGE");
                imageIntent.putExtra("EXTRA_IMAGE_REQUEST", request);
                LocalBroadcastManager.getInstance(recyclerView.getContext()).sendBroadcast(imageIntent);
            }
        } else {
            loadThumbnail(imageViewHolder, image, image.getThumbnailUrl());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.image_tray_item, parent, false);
        // The image-cell layout is always inflated and sized to itemWidth first; for view type 0
        // it is discarded and the add-more layout is inflated and sized the same way.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        view.setLayoutParams(layoutParams);
        if (viewType == 0) {
            view = inflater.inflate(R.layout.add_more_image_tray, parent, false);
            layoutParams = view.getLayoutParams();
            layoutParams.width = itemWidth;
            view.setLayoutParams(layoutParams);
            // Tinted from the branding's primary background color, so branding must be non-null
            // whenever hasAddMore is set.
            return new AddMoreViewHolder(view, callback, branding.getPrimaryBackgroundColor());
        } else {
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared first so the receiver drops any later response; the parameter, not the field,
        // supplies the context for unregistering.
        this.recyclerView = null;
        if (broadcastEnabled) {
            LocalBroadcastManager.getInstance(recyclerView.getContext()).unregisterReceiver(responseReceiver);
        }
    }

    /**
     * Starts an asynchronous load into the holder's view, and thumbUrl must be non-null. The
     * ImageLoadListener sets the tag and falls back to the image's thumbnail URL on failure.
     */
    private void loadThumbnail(ImageViewHolder holder, FFImage image, String thumbUrl) {
        // Local paths are loaded through a file:// URI.
        if (!thumbUrl.startsWith("http")) {
            thumbUrl = String.format("file://%s", thumbUrl);
        }
        // The view's actual size is not checked, so the fixed imageSize decides the decode size.
        ImageViewAware imageAware = new ImageViewAware(holder.imageView, false);
        ImageLoader.getInstance().displayImage(thumbUrl, imageAware, displayOptions,
                imageSize, new ImageLoadListener(holder, image, imageAware, displayOptions, imageSize), new EmptyProgressListener());
    }

    /**
     * Updates the internal images list and calls notifyDataSetChanged to the adapter to update its views
     *
     * @param images new images list
     */
    public void updateImages(List<FFImage> images) {
        this.images = images;
        // Rebinds every visible cell, so each one sends a fresh request or starts a fresh load.
        notifyDataSetChanged();
    }

    private final BroadcastReceiver responseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null || !intent.getAction().equals("ACTION_GET_IMAGE_RESPONSE")) {
                return;
            }

            final RecyclerView recyclerView = IxmeRioAdapter.this.recyclerView;
            if (recyclerView == null) {
                return;
            }

            final ImageRequest<FFImage> request = (ImageRequest<FFImage>) intent.getSerializableExtra("EXTRA_IMAGE_REQUEST");
            // Only type 2 matches the requests sent from onBindViewHolder; responses of other
            // types are ignored.
            if (request.getRequestType() != 2) {
                return;
            }

            // The view update is posted to the main thread, where the pending map is read under
            // lock.
            postOnMain(IxmeRioAdapter.this, new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        ImageViewHolder holder = pendingHolders.get(request.getImage().getUniqueIdentifier());
                        // No holder means this image was never requested or its cell has since
                        // been rebound to another image, so the response is stale.
                        if (holder == null) {
                            return;
                        }
                        // A null bitmap extra shows the broken-media image, and a non-null one is
                        // shown directly with the image's index as tag. Without the bitmap extra,
                        // the response carries a URL that is loaded like the non-broadcast path.
                        if (intent.hasExtra("EXTRA_GENERATED_IMAGE")) {
                            Bitmap bitmap = intent.getParcelableExtra("EXTRA_GENERATED_IMAGE");
                            if (bitmap == null) {
                                holder.imageView.setTag(-1);
                                holder.imageView.setImageDrawable(recyclerView.getContext().getResources().getDrawable(R.drawable.img_broken_media));
                            } else {
                                holder.imageView.setTag(request.getImage().getIndex());
                                holder.imageView.setImageBitmap(bitmap);
                            }
                        } else {
                            String imageUrl = intent.getStringExtra("EXTRA_GENERATED_IMAGE_STRING");
                            loadThumbnail(holder, request.getImage(), imageUrl);
                            return;
                        }
                    }
                }
            });
        }
    };

    /**
     * Posts to the adapter's main-looper handler; the anonymous receiver uses it to reach the main
     * thread.
     */
    static void postOnMain(IxmeRioAdapter ixmeRioAdapter, Runnable runnable) {
        ixmeRioAdapter.handler.post(runnable);
    }
}
