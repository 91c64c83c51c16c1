/*
 * Shows the media files lying directly in one named folder as a four-column thumbnail grid, lets
 * the user pick some and returns their paths to the caller. onCreate turns the intent's extras
 * into mode flags, limits and a preselection, and builds the footer button, toolbar and dialogs;
 * onStart and onResume check the read permission and start loader 0 only once it is granted.
 * onLoadFinished gives the loader's cursor to ImageAdapter and counts the selectable rows.
 * ImageAdapter binds each cell, decides whether it can be picked and holds the selection list that
 * the title, the select-all item and the result extras read; doneClicked returns it with RESULT_OK
 * and the back key with RESULT_CANCELED.
 */
package com.example.ffimagepicker;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.minonia.syncdrive.btcloud.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ImageGridActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    private GridView gridView;

    private ImageAdapter imageAdapter;

    private Menu optionsMenu;

    private ActionBar actionBar;

    private Button transferButton;

    private AlertDialog wifiSwitchedDialog;

    private Dialog unsupportedDimensionDialog;

    private Dialog unsupportedTypeDialog;

    private Dialog maxSelectionDialog;

    private Dialog corruptImageDialog;

    /**
     * Row count of the latest loader cursor; it is the denominator of the "selected/total" title.
     */
    private int totalImageCount;

    private ArrayList<String> selectedImages = new ArrayList<String>();

    /**
     * Rows of the latest cursor that passed the checks in onLoadFinished. Zero hides the
     * select-all item, and the selected count is compared with it to choose that item's label.
     */
    private int selectableCount = 0;

    /**
     * Upper bound on selected plus external images. It is Integer.MAX_VALUE when the caller passes
     * none, and 1 turns the grid into single-choice, where a tap replaces the selection.
     */
    private int maxImageCount;

    /**
     * Images the caller already holds elsewhere. They count against maxImageCount, and they alone
     * are enough to enable the done button and let doneClicked return.
     */
    private int externalImageCount;

    private boolean alwaysEnableDoneButton;

    private boolean fromTaggedImageActivity;

    private boolean fromSdkAddPhotos;

    /**
     * True only when neither caller flag is set. In that mode the check for ? | < > * in the path
     * applies, and the pixel and byte limits are not used to count, bind or bulk-select rows.
     */
    private boolean restrictToNamedFiles;

    /**
     * Passed through from the intent to both results; it is cleared when a single-choice tap
     * replaces the previous selection.
     */
    private boolean globalSelectedImages;

    /**
     * Folder name from the "bucketname" extra. It is built into the loader's LIKE patterns and
     * returned with the result.
     */
    private String bucketName;

    /**
     * Styling for the footer, toolbar and cell checkmarks, read from the
     * EXTRA_CUSTOM_BRANDING_INFO extra or taken from the default in onCreate. bindView and
     * ViewHolder still test it for null.
     */
    private FFImagePickerBrandingInfo brandingInfo = null;

    /**
     * Columns read by name in onLoadFinished, bindView and selectAll; dropping one makes
     * getColumnIndex return -1 there.
     */
    @SuppressLint("NewApi")
    private final static String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DURATION};

    /**
     * Files table of external storage, so one query can return both images and videos.
     */
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * Read access to the phone's photos: from Android 13 the system grants the images permission,
     * no longer the storage read (the manifest declares it up to Android 12).
     */
    private static final String READ_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.READ_EXTERNAL_STORAGE;
    
    /**
     * Inclusive pixel bounds: 10800 by 8192 passes, while 10801 wide fails. Callers apply it only
     * outside the restricted-name mode.
     */
    static boolean isWithinSizeLimit(ImageGridActivity context, long width, long height) {
        return width <= 10800L
            && height <= 8192L;
    }

    /**
     * Compares only the end of the lowercased path, so "IMG_1.JPG" passes. bmp counts unless
     * fromSdkAddPhotos is set, and video suffixes count only when neither caller flag is set:
     * "clip.mp4" is allowed in the default mode and refused when fromTaggedImageActivity is true.
     */
    private boolean isSupportedFileType(String path) {
        String lcpath = path.toLowerCase();
        if (lcpath.endsWith("jpeg")
                || lcpath.endsWith("jpg")
                || lcpath.endsWith("png")
                || (!fromSdkAddPhotos && lcpath.endsWith("bmp"))) {

            return true;
        } else if (fromTaggedImageActivity || fromSdkAddPhotos) {
            return false;
        } else {
            return isVideoPath(lcpath.toLowerCase());
        }
    }
    /**
     * A null mime type counts as not video.
     */
    static boolean isVideoMimeType(ImageGridActivity context, String mimeType) {
        return (mimeType != null && mimeType.startsWith("video"));
    }

    /**
     * Expects an already lowercased path; the suffixes are compared without a dot.
     */
    private static boolean isVideoPath(String path) {
        return path.endsWith("avi")
            || path.endsWith("mpg")
            || path.endsWith("mpeg")
            || path.endsWith("mov")
            || path.endsWith("wmv")
            || path.endsWith("mp4");
    }

    /**
     * Drops every selection the caller did not lock, then redraws. The single-choice tap uses it
     * to clear the old pick before adding the new one.
     */
    public void refreshAdapter() {
        imageAdapter.pruneSelection();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Called after every load, tap and bulk change; the title reads e.g. "3/57" for three selected
     * of 57 rows. The done button is enabled by the always-enable extra, any selection or any
     * external images. The menu part is skipped until onCreateOptionsMenu has stored the menu.
     */
    public void updateTitleAndMenu() {
        // Update title
        String headerText = String.format("%d/%d", imageAdapter.getSelectedCount(), totalImageCount);
        actionBar.setTitle(headerText);

        // Enable done button if we have selected images
        if (alwaysEnableDoneButton || imageAdapter.getSelectedCount() > 0 || externalImageCount > 0) {
            transferButton.setEnabled(true);
        } else {
            transferButton.setEnabled(false);
        }

        // Update menu
        if (optionsMenu != null) {
            // Select-all is hidden when nothing is selectable or in single-choice mode; with a
            // centered title, the title view's padding is then reset to zero.
            if (selectableCount != 0 && maxImageCount != 1) {
                optionsMenu.findItem(R.id.menu_select_all).setVisible(true);
            } else {
                if (brandingInfo.titleCentered) {
                    View titleView = findViewById(R.id.fujifilm_sdk_toolbar_text_view);
                    titleView.setPadding(0, 0, 0, 0);
                }

                optionsMenu.findItem(R.id.menu_select_all).setVisible(false);
            }

            // Same test as in onOptionsItemSelected, so the label matches what the item does.
            // Example: max 5, external 2 and 3 selected of 10 selectable gives 5 < 5 false with a
            // non-zero selection, so the item reads clear all.
            boolean isSelectedCountLessThanMax = externalImageCount + imageAdapter.getSelectedCount() < maxImageCount;
            boolean isVisible = imageAdapter.getSelectedCount() == 0;

            if (imageAdapter.getSelectedCount() < selectableCount
                    && (isSelectedCountLessThanMax || isVisible)) {

                optionsMenu.findItem(R.id.menu_select_all).setTitle(R.string.menu_item_select_all_txt);
            } else {
                optionsMenu.findItem(R.id.menu_select_all).setTitle(R.string.menu_item_clear_all_txt);
            }
        }
    }

    /**
     * Does nothing when there is no selection, no external image and the caller did not set
     * fromSdkAddPhotos. Otherwise it returns the live selection list, the global flag and the
     * bucket name under the keys the caller used to send them, then closes.
     */
    public void doneClicked(View v) {
        ArrayList<String> selectedPhotos = imageAdapter.getSelectedPaths();

        if (selectedPhotos.size() > 0 || externalImageCount > 0 || fromSdkAddPhotos) {
            Intent returnIntent = new Intent();
            Bundle resultBundle = new Bundle();
            resultBundle.putStringArrayList("ImagesToUpload", selectedPhotos);
            resultBundle.putBoolean("EXTRA_GLOBAL_SELECTED_IMAGES", globalSelectedImages);
            resultBundle.putString("bucketname",  bucketName);
            returnIntent.putExtras(resultBundle);

            setResult(RESULT_OK, returnIntent);
            finish();
        }
        
    }

    /**
     * Back still hands the current selection, bucket and global flag to the caller, only marked
     * RESULT_CANCELED, so the caller can keep what was picked.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ImagesToUpload", imageAdapter.getSelectedPaths());
        resultIntent.putExtra("bucketname", bucketName);
        resultIntent.putExtra("EXTRA_GLOBAL_SELECTED_IMAGES", globalSelectedImages);
        setResult(RESULT_CANCELED, resultIntent);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        totalImageCount = 0;
        // The adapter must exist before the extras are read, because the preselected and locked
        // paths are stored straight into it.
        imageAdapter = new ImageAdapter(this, null, 0);

        Intent callingIntent = getIntent();
        fromTaggedImageActivity = callingIntent.getBooleanExtra("fromTaggedImageActivity", false);
        fromSdkAddPhotos = callingIntent.getBooleanExtra("fromSdkAddPhotos", false);

        // Both caller flags being false selects the restricted-name mode that every later check
        // consults.
        restrictToNamedFiles = !fromSdkAddPhotos && !fromTaggedImageActivity;
        maxImageCount = callingIntent.getIntExtra("MAX_IMAGE_COUNT",
                Integer.MAX_VALUE);

        externalImageCount = callingIntent.getIntExtra("EXTRA_EXTERNAL_IMAGE_COUNT",
                0);

        alwaysEnableDoneButton = callingIntent.getBooleanExtra(
                "EXTRA_ALWAYS_ENABLE_DONE_BUTTON",
                false);

        // Extract any image paths passed from calling activity
        ArrayList<String> existingPaths = callingIntent.getStringArrayListExtra("ImagesToUpload");
        // Paths whose selected state the user may not change: their cells get no click listener,
        // and pruneSelection keeps them.
        ArrayList<String> disallowedPaths = callingIntent.getStringArrayListExtra("ImagesToDisallowChangeOfState");

        globalSelectedImages = callingIntent.getBooleanExtra("EXTRA_GLOBAL_SELECTED_IMAGES", false);
        if (existingPaths != null) {
            // setSelectedPaths drops paths whose files no longer exist and keeps the extra's list
            // object itself as the selection.
            imageAdapter.setSelectedPaths(existingPaths);
        }

        if (disallowedPaths != null) {
            imageAdapter.setDisallowedPaths(disallowedPaths);
        }

        setContentView(R.layout.activity_image_grid);

        if (getIntent().getExtras() != null &&  getIntent().getExtras().containsKey("EXTRA_CUSTOM_BRANDING_INFO")) {
            brandingInfo = (FFImagePickerBrandingInfo) getIntent().getExtras().getSerializable("EXTRA_CUSTOM_BRANDING_INFO");
        } else {
            brandingInfo = FFImagePickerBrandingInfo.getDefault();
        }

        LinearLayout imageGrid = (LinearLayout) findViewById(R.id.image_grid);

        // isPillButtons picks which footer layout, each holding transfer_btn, is inflated.
        int footerLayoutId = brandingInfo.isPillButtons() ? R.layout.transfer_footer_pill  : R.layout.transfer_footer_generic;
        View footerLayout = LayoutInflater.from(this).inflate(footerLayoutId, imageGrid, false);

        imageGrid.addView(footerLayout);
        // The button lives in the footer, so it can only be found after the addView above.
        transferButton = (Button) findViewById(R.id.transfer_btn);
        transferButton.setVisibility(View.VISIBLE);
        
        
        // These two callers get a bold done label instead of the layout's text.
        if (fromTaggedImageActivity || fromSdkAddPhotos) {
            transferButton.setText(R.string.menu_item_done_txt);
            transferButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } 
        
        brandingInfo.updateButtonStyling(transferButton, this);
        // Enabled for now; updateTitleAndMenu sets the real state once the first load finishes.
        transferButton.setEnabled(true);

        // getExtras is dereferenced here without a check, so the intent must carry extras.
        bucketName = getIntent().getExtras().getString("bucketname");

        Toolbar toolbar = ((Toolbar) findViewById(R.id.ffimagepicker_toolbar));
        ToolbarStyler.setupToolbar(this,  toolbar, brandingInfo, getIntent().getExtras().getString("displayname"), true);

        actionBar = getSupportActionBar();

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.alert_working_layout,
                (ViewGroup) getCurrentFocus(), false);

        View pbLayout = LayoutInflater.from(this).inflate(R.layout.progress_bar_indeterminate, null);

        new AlertDialog.Builder(this)
                .setMessage(R.string.wait_msg)
                .setView(pbLayout)
                .create();

        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.alert_wifi_switched,
                (ViewGroup) getCurrentFocus(), false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);

        // Holds the explanation shown in onStart while the read permission is missing. It cannot
        // be cancelled, so the only way out is its accept button.
        wifiSwitchedDialog = builder.create();
        wifiSwitchedDialog.setCancelable(false);
        // The dialog's views exist only once it is shown, so the accept button and text are wired
        // in onShow rather than right after create.
        wifiSwitchedDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                wifiSwitchedDialog.findViewById(R.id.wifi_switched_accept_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wifiSwitchedDialog.dismiss();
                        // Request code 2 is the one onRequestPermissionsResult checks before
                        // recreating the activity.
                        ActivityCompat.requestPermissions(ImageGridActivity.this, new String[]{READ_PERMISSION}, 2);
                    }
                });

                TextView text = (TextView) wifiSwitchedDialog.findViewById(R.id.wifi_switched_text);
                text.setText(R.string.request_storage_txt);
            }
        });

        gridView = (GridView) findViewById(R.id.imagegridview);
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        // Four columns match ImageAdapter's columnCount, which sizes each cell as a quarter of the
        // screen width.
        gridView.setNumColumns(4);

        boolean pauseOnScroll = true;
        boolean pauseOnFling = true;
        // Keeps the shared image loader from starting thumbnail loads while the grid scrolls or
        // flings, and resumes them when it settles.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
        gridView.setOnScrollListener(listener);

        View goToSettingsButton = findViewById(R.id.no_access).findViewById(R.id.go_to_settings_button);
        goToSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's page in the system settings, where the user can allow the access.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
            }
        });

        // Each of these dialogs is built once and shown later from cell taps or from selectAll.
        unsupportedDimensionDialog = new AlertDialog.Builder(ImageGridActivity.this)
                    .setMessage(R.string.txt_unsupported_image_dimension)
                    .setPositiveButton(R.string.ok_txt, new ImageGridDismissListener(this))
                    .create();

        unsupportedTypeDialog = new AlertDialog.Builder(ImageGridActivity.this)
                .setMessage(R.string.txt_unsupported_image_type)
                .setPositiveButton(R.string.ok_txt, new ImageGridDialogDismissListener(this))
                .create();

        corruptImageDialog = new AlertDialog.Builder(ImageGridActivity.this)
                .setMessage(R.string.corrupt_image_txt)
                .setPositiveButton(R.string.ok_txt, new ImageGridAlertDismissListener(this))
                .create();

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        // The limit is formatted into the message once here, so it reflects maxImageCount as read
        // in onCreate.
        builder1.setMessage(getString(R.string.max_image_selection, new StringBuilder().append(maxImageCount).toString()));
        maxSelectionDialog = builder1
                .setPositiveButton(R.string.ok_txt, new ImageGridPromptDismissListener(this))
                .create();
    }


    /**
     * Only id 0 builds a loader; any other id gets null. Rows come from the external files table,
     * ordered by date_added ascending.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader<Cursor> cursorLoader = null;

        if (id == 0) {
            String searchParams[];
            // Images or videos lying directly inside the bucket folder
            String selection =
                    FileColumns.DATA + " LIKE ? " + " AND rtrim(_data, replace(_data, '/', '')) LIKE ?" +
                            " AND (" + FileColumns.MEDIA_TYPE + " =? "
                            + " OR " + FileColumns.MEDIA_TYPE + " =?) " + " AND " + FileColumns.MIME_TYPE + " IS NOT NULL";


            // The first pattern needs "/<bucket>/" followed by a name containing a dot. The
            // rtrim(_data, replace(_data, '/', '')) term strips trailing characters up to the last
            // slash, leaving the directory, which must end in "/<bucket>/". "/DCIM/Camera/a.jpg"
            // keeps "/DCIM/Camera/" and matches bucket Camera, while "/DCIM/Camera/sub/a.jpg"
            // keeps "/DCIM/Camera/sub/" and does not.
            String selectedBucketPath1 = "%/" + bucketName + "/%.%";
            String selectedBucketPath2 = "%/" + bucketName + "/";
            String isImage = Integer.toString(FileColumns.MEDIA_TYPE_IMAGE);
            // With fromSdkAddPhotos, the second media-type slot gets -999 instead of the video
            // type, so videos are not requested.
            String isVideo = fromSdkAddPhotos ? Integer.toString(-999): Integer.toString(FileColumns.MEDIA_TYPE_VIDEO);
            searchParams = new String[] { selectedBucketPath1, selectedBucketPath2, isImage, isVideo };
            String[] arrayOfString1 = IMAGE_PROJECTION;


            cursorLoader = new CursorLoader(this,
                    FILES_URI, arrayOfString1, selection,
                    searchParams, "date_added");
        }

        return cursorLoader;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_grid, menu);
        // Kept so updateTitleAndMenu can change the select-all item later; it is null until the
        // menu exists.
        optionsMenu = menu;
        return true;
    }


    /**
     * The cursor also goes into the adapter's own field, because selectAll walks it.
     * selectableCount is recounted from zero on every load, then the title and menu are refreshed.
     */
    @Override
    @SuppressLint("NewApi")
    public void onLoadFinished(Loader loader, Object data) {

        Cursor cursor = (Cursor) data;
        imageAdapter.swapCursor(cursor);
        imageAdapter.cursor = cursor;
        totalImageCount = cursor.getCount();
        selectableCount = 0;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
               String filePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.DATA));

                int height = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.HEIGHT));
                int width = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.WIDTH));

                long size = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.SIZE));

                // MediaStore may report zero width or height; then only the bounds are decoded
                // from the file, and a failed decode leaves -1, so isValidDimension rejects the
                // row.
                if (height == 0 || width == 0) {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, bitmapOptions);

                    height = bitmapOptions.outHeight;
                    width = bitmapOptions.outWidth;
                }

                // In restricted mode, positive dimensions, a supported suffix and no ? | < > * in
                // the path are required, so "/x/a?b.jpg" is not counted. Otherwise the pixel
                // bounds, positive dimensions, a supported suffix and a file size of at most
                // 20971520 bytes decide.
                if (restrictToNamedFiles) {
                    if (isValidDimension(width, height) 
                            && isSupportedFileType(filePath) 
                            && !Pattern.matches(".*[?|<>*].*", filePath)) {
                        selectableCount++;
                    }
                } else {
                    boolean sizeIsValid = isWithinSizeLimit(ImageGridActivity.this, width, height) && isValidDimension(width, height);
                    boolean typeIsValid = isSupportedFileType(filePath);
                    boolean sizeLessThanMaxPermitted = size <= 20971520L;
                    
                    if (sizeIsValid && typeIsValid && sizeLessThanMaxPermitted) {
                        selectableCount++;
                    }
                }
            }  while (cursor.moveToNext());
        }
        updateTitleAndMenu();
    }

    /**
     * Removes the cursor from the adapter when the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        imageAdapter.swapCursor(null);
    }

    /**
     * Select-all uses the same test as the label in updateTitleAndMenu, and the other branch keeps
     * only the caller's locked paths. The up arrow behaves like the back key, so it also returns
     * the selection as RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_select_all) {
            boolean isSelectedCountLessThanMax = externalImageCount + imageAdapter.getSelectedCount() < maxImageCount;
            boolean isVisible = imageAdapter.getSelectedCount() == 0;

            if (imageAdapter.getSelectedCount() < selectableCount
                    && (isSelectedCountLessThanMax || isVisible)) {

                 imageAdapter.selectAll();
                 imageAdapter.notifyDataSetChanged();
            } else {
                imageAdapter.pruneSelection();
                imageAdapter.notifyDataSetChanged();
            }
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * First runs after invalidateOptionsMenu in onStart, before any load has finished;
     * selectableCount is still zero then, so the item starts hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (selectableCount > 0 && maxImageCount != 1) {
            menu.findItem(R.id.menu_select_all).setVisible(true);
        } else {
            menu.findItem(R.id.menu_select_all).setVisible(false);
        }
        return true;
    }

    /**
     * If the permission was taken away while the activity was gone, it finishes. The saved
     * selection is restored only when the saved byte total is above zero, and the paths pass
     * through setSelectedPaths, which drops deleted files.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (ContextCompat.checkSelfPermission(ImageGridActivity.this, READ_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
        
        if (savedInstanceState.getLong("SIZE") > 0) {
            imageAdapter.setSelectedPaths(savedInstanceState.getStringArrayList("SELECTED"));
            imageAdapter.setSelectedSize(savedInstanceState.getLong("SIZE"));
        }
    }

    /**
     * The first resume attaches the adapter and starts loader 0; later resumes restart it so that
     * files added or removed meanwhile show up. Without the permission no query runs.
     */
    @Override
    protected void onResume() {
        if (ContextCompat.checkSelfPermission(ImageGridActivity.this, READ_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            // Start the loader only when storage access has been granted
            if (imageAdapter.getCursor() == null) {
                getLoaderManager().initLoader(0, null, this);
                gridView.setAdapter(imageAdapter);
            } else {
                getLoaderManager().restartLoader(0, null, this);
            }
        }
        super.onResume();
    }
    
    /**
     * Nothing is saved while the activity is finishing.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (!isFinishing()) {
            savedInstanceState.putStringArrayList("SELECTED", imageAdapter.getSelectedPaths());
            savedInstanceState.putLong("SIZE", imageAdapter.getSelectedSize());
        }
        
        super.onSaveInstanceState(savedInstanceState);
    }
    
    /**
     * The no-access text gets the app's name string formatted in. Each time the activity starts,
     * the grid, button and no-access view swap visibility according to the permission state.
     */
    @Override
    protected void onStart() {
        super.onStart();

        View imageGrid = findViewById(R.id.imagegridview);
        View doneButton = findViewById(R.id.transfer_btn);
        View noAccessView = findViewById(R.id.no_access);

        String allowAccessFormat = String.format(getResources().getString(R.string.allow_access), getResources().getString(com.evdavio.smartshow.R.string.app_name));
        TextView allowAccessTextView = (TextView) noAccessView.findViewById(R.id.allow_access_text);
        allowAccessTextView.setText(allowAccessFormat);

        
        if (ContextCompat.checkSelfPermission(ImageGridActivity.this, READ_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            imageGrid.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            noAccessView.setVisibility(View.VISIBLE);
            // The explanation's accept asks the system for the access (request code 2).
            wifiSwitchedDialog.show();
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            noAccessView.setVisibility(View.GONE);
        }

        // Makes onPrepareOptionsMenu run again, so select-all visibility follows selectableCount.
        invalidateOptionsMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the access is granted, the screen is built again: onStart shows the grid in place of
        // the no-access view and onResume starts its query.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    /**
     * Also rejects the -1 that a failed bounds decode leaves behind.
     */
    private boolean isValidDimension(long width, long height) {
        return width > 0 && height > 0;
    }

    /**
     * Binds cursor rows to grid cells and owns the selection: selectedPaths is what the activity
     * returns, disallowedPaths is the locked set, pendingPaths lists the paths whose cells changed
     * on the last tap, and selectedSize is a running byte total saved across recreation.
     */
    private class ImageAdapter extends CursorAdapter {

        private LayoutInflater inflater;
        private int columnCount;
        private int screenWidth;
        /**
         * Refilled by each tap with the paths whose look changed; in single-choice mode, bindView
         * refreshes only those cells.
         */
        private ArrayList<String> pendingPaths;
        private ArrayList<String> selectedPaths;
        private ArrayList<String> disallowedPaths;
        /**
         * Set by any tap; reset when a cell binds with no thumbnail tag yet.
         */
        private boolean selectionChanged = false;
        private long selectedSize = 0;
        /**
         * Set by onLoadFinished to the same cursor that was swapped in; selectAll iterates it.
         */
        private Cursor cursor = null;

        /**
         * The passed cursor is ignored, so the adapter stays empty until swapCursor. Column count
         * and screen width fix the side of the square cells.
         */
        public ImageAdapter(Context current, Cursor c, int flags) {

            super(current, null, flags);

            inflater = (LayoutInflater) current
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            columnCount = 4;
            screenWidth = current.getResources().getDisplayMetrics().widthPixels;
            selectedPaths = new ArrayList<String>();
            pendingPaths = new ArrayList<String>();
            disallowedPaths = new ArrayList<String>();
            cursor = null;
            selectedSize = 0;
        }

        /**
         * Cells are square at a quarter of the screen width, e.g. 1080 px gives 270 px. Unlike
         * onLoadFinished, a failed bounds decode here keeps the stored zero dimensions.
         */
        @Override
        public void bindView(View view, final Context context, Cursor cursor) { 

            if (cursor == null) return;
            long size = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Files.FileColumns.SIZE));
            final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
            int height = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Files.FileColumns.HEIGHT));
            int width = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Files.FileColumns.WIDTH));

            int cellSideSize = screenWidth / columnCount;
            long duration = cursor.getLong(cursor.getColumnIndex(FileColumns.DURATION));

            if (height == 0 || width == 0) {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, bitmapOptions);

                int decodedHeight = bitmapOptions.outHeight;
                int decodedWidth = bitmapOptions.outWidth;

                if (decodedHeight > 0 && decodedWidth > 0) {
                    height = decodedHeight;
                    width = decodedWidth;
                }
            }

            // A fresh holder is made per bind and not kept on the view, so selected and
            // checkmarkVisible start false every time; the overlay set by setSelected below is
            // corrected once checkmarkVisible is known.
            final ViewHolder holder = new ViewHolder();
            holder.cellView = view.findViewById(R.id.image_cell);
            holder.thumbnailView = (ImageView)view.findViewById(R.id.inside_imageview);
            holder.unsupportedIcon = (ImageView)view.findViewById(R.id.unsupported_image);
            holder.selectedOverlay = view.findViewById(R.id.image_selected_overlay);
            holder.videoIcon = (ImageView) view.findViewById(R.id.image_grid_cell_video_cam_icon);
            holder.videoDurationView = (TextView) view.findViewById(R.id.image_grid_cell_video_time);

            // Tints the fill, tick and border from the branding colours. Without shrink mode, all
            // three get extra padding so the mark sits inside the cell.
            if (brandingInfo != null) {
                ImageView checkmark = (ImageView) view.findViewById(R.id.image_grid_cell_check_fill);
                ImageView check = (ImageView) view.findViewById(R.id.image_grid_view_cell_check_mark);
                ImageView border = (ImageView) view.findViewById(R.id.image_grid_view_cell_check_border);

                if (brandingInfo.isUseThinCheckmark()) {
                    check.setImageDrawable(context.getDrawable(R.drawable.rounded_checkbox_check_thin));
                }

                checkmark.setColorFilter(brandingInfo.getPrimaryBackgroundColor(), PorterDuff.Mode.SRC_IN);
                check.setColorFilter(brandingInfo.getPrimaryTextColor(), PorterDuff.Mode.SRC_IN);

                if (!brandingInfo.isCheckmarkBorder()) {
                    border.setColorFilter(brandingInfo.getPrimaryBackgroundColor(), PorterDuff.Mode.SRC_IN);
                }

                border.setVisibility(View.VISIBLE);

                if (!brandingInfo.isShrinkSelected()) {
                    int padding = (int)context.getResources().getDimension(R.dimen.checkmark_padding);
                    border.setPadding(padding, padding, padding, padding);
                    check.setPadding(padding, padding, padding, padding);
                    checkmark.setPadding(padding, padding, padding, padding);
                }
            }

            // In shrink mode, selection is shown by the cell padding from updateCellPadding, so
            // the overlay background is cleared.
            if (brandingInfo == null || brandingInfo.isShrinkSelected()) {
                holder.selectedOverlay.setBackgroundColor(Color.TRANSPARENT);
            }


            // Duration is split into hours, remaining minutes and remaining seconds. 3725000 ms
            // gives 1, 62 - 60 = 2 and 3725 - 3720 = 5, shown as "1:02:05"; 65000 ms gives
            // "01:05".
            if (isVideoMimeType(ImageGridActivity.this, mimeType)) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.videoDurationView.setVisibility(View.VISIBLE);
                long milliseconds = duration;
                long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds));
                long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds));
                String timestamp;
                if (hours > 0)
                    timestamp =  String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
                else
                    timestamp =  String.format(Locale.US, "%02d:%02d", minutes, seconds);
                holder.videoDurationView.setText(timestamp);
            } else {
                holder.videoIcon.setVisibility(View.INVISIBLE);
                holder.videoDurationView.setVisibility(View.INVISIBLE);
            }
            
            holder.setSelected(selectedPaths.contains(filePath));


            view.getLayoutParams().height = cellSideSize;
            view.getLayoutParams().width = cellSideSize;
            holder.thumbnailView.getLayoutParams().height = cellSideSize;
            holder.thumbnailView.getLayoutParams().width = cellSideSize;

            // Views are recycled, so any listener from a previous row is removed first.
            view.setOnClickListener(null);
            boolean unsupportedAdded = false;

            // A single-pass block that break leaves early. Breaking out of the two size checks
            // leaves unsupportedAdded false, which routes the cell to the dimension dialog below;
            // every other exit sets it true.
            do {
                // Too large images fall through to the unsupported-dimension handling below
                if (fromTaggedImageActivity || fromSdkAddPhotos) {
                    if (!isWithinSizeLimit(ImageGridActivity.this, width, height)) {
                        break;
                    }
                }

                if (fromTaggedImageActivity || fromSdkAddPhotos) {
                    // Files above 20971520 bytes are refused only for the two caller modes,
                    // through the same dimension dialog.
                    if (size > 20971520L) {
                        break;
                    }
                }

                // The grouping is (bad dimensions and not video) or (forbidden character in
                // restricted mode) or (video with zero duration), so a video without dimensions
                // still passes. Any of these shows the corrupt-image dialog on tap.
                if (!isValidDimension(width, height) 
                        && !isVideoMimeType(ImageGridActivity.this, mimeType)
                        || (Pattern.matches(".*[?|<>*].*", filePath)
                            && restrictToNamedFiles)
                        || (isVideoMimeType(ImageGridActivity.this, mimeType) && duration == 0)) {
                    holder.hideSelection();
                    holder.unsupportedIcon.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            corruptImageDialog.show();
                        }
                    });
                    unsupportedAdded = true;
                    break;
                } 

                // Unsupported suffix: a tap shows the type dialog, and the cell cannot be
                // selected.
                boolean isSupported = isSupportedFileType(filePath);
                if (!isSupported) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unsupportedTypeDialog.show();
                        }
                    });
                    holder.hideSelection();
                    holder.unsupportedIcon.setVisibility(View.VISIBLE);
                    unsupportedAdded = true;
                    break;
                }

                // Supported cell: the checkmark is allowed, and the overlay follows the selection
                // state computed above.
                holder.unsupportedIcon.setVisibility(View.GONE);

                holder.checkmarkVisible = true;
                holder.selectedOverlay.setVisibility(holder.selected ? View.VISIBLE : View.GONE);
                holder.updateCellPadding(false);

                // Locked paths get no listener, so taps do nothing; unsupportedAdded is still set,
                // and the cell keeps its selected look.
                if (!disallowedPaths.contains(filePath)) {
                    final long sizeFinal = size;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap restarts the list of changed paths and records that a
                            // selection change happened.
                            pendingPaths.clear();
                            selectionChanged = true;

                            int size = selectedPaths.size() + externalImageCount;

                            // At the limit with an unselected cell, multi mode shows the max
                            // dialog and ignores the tap. Single-choice moves the old pick into
                            // pendingPaths and prunes it, so the new tap replaces it. Example: max
                            // 1, A selected, tap B: pending becomes [A], A leaves the selection,
                            // then B is added, so pending ends as [A, B].
                            if (size >= maxImageCount && !holder.selected) {
                                if (maxImageCount != 1) {
                                    maxSelectionDialog.show();
                                    return;
                                } else {
                                    pendingPaths.addAll(selectedPaths);
                                    refreshAdapter();
                                    globalSelectedImages = false;
                                }
                            } 

                            // Locked paths are dropped from the pending list, because their cells
                            // keep their state.
                            ArrayList newPending = new ArrayList();
                            for (String path:pendingPaths){
                                if (!disallowedPaths.contains(path)) {
                                    newPending.add(path);
                                }
                            }

                            pendingPaths = newPending;
                            // Single-choice only ever adds here; tapping the cell that is already
                            // selected passes both branches and changes nothing.
                            if (maxImageCount == 1 && !holder.selected) {
                                holder.setSelected(!holder.selected);
                                pendingPaths.add(filePath);
                                selectedPaths.add(filePath);
                                selectedSize = selectedSize + sizeFinal;
                                updateTitleAndMenu();

                                return;
                            } 

                            // Multi mode toggles the cell and keeps selectedPaths and selectedSize
                            // in step with the new state.
                            if (maxImageCount != 1) {
                                holder.setSelected(!holder.selected);
                                if (holder.selected) {
                                    pendingPaths.add(filePath);
                                    selectedPaths.add(filePath);
                                    selectedSize = selectedSize + sizeFinal;
                                }else{
                                    pendingPaths.add(filePath);
                                    selectedPaths.remove(filePath);
                                    selectedSize = selectedSize - sizeFinal;
                                }
                            }
                            updateTitleAndMenu();
                        }
                    });
                }
                unsupportedAdded = true;


            } while (false);

            if (!unsupportedAdded) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unsupportedDimensionDialog.show();
                    }
                });
                holder.hideSelection();
                holder.unsupportedIcon.setVisibility(View.VISIBLE);
            }

            // The tag holds the path whose thumbnail this view last received; null means a view
            // that has never shown one.
            String oldPath = (String)holder.thumbnailView.getTag();
            boolean differentPath = oldPath != null && !oldPath.equals(filePath);

            if (oldPath == null) {
                selectionChanged = false;
            }

            // In single-choice mode after a tap, a view still showing the same path that the tap
            // did not touch returns here and keeps its thumbnail. Touched cells only get their
            // padding refreshed below, and every other case loads the thumbnail again.
            if (differentPath == false 
                    && !pendingPaths.contains(filePath) 
                    && selectionChanged 
                    && maxImageCount == 1) {
                return;
            }

            holder.thumbnailView.setTag(filePath);

            if (selectionChanged && differentPath == false && maxImageCount == 1) {       
                holder.updateCellPadding(false);
            } else {
                ImageLoader imageLoader = ImageLoader.getInstance();
                String fileUri = "file://" + filePath;

                View fragmentContainer = view.findViewById(R.id.inside_imageview);
                ImageView targetImageView = (ImageView)fragmentContainer;

                ImageLoadingListener listener = new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.updateCellPadding(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        holder.updateCellPadding(false);
                    }
                };

                imageLoader.displayImage(fileUri, new ImageViewAware(targetImageView), null, listener, null);
            }
        }

        /**
         * retainAll keeps only paths that are also in disallowedPaths, so every pick the user can
         * change is dropped; selectedSize becomes the number of kept paths.
         */
        public void pruneSelection() {
            selectedPaths.retainAll(disallowedPaths);
            selectedSize = selectedPaths.size();
            updateTitleAndMenu();
        }

        /**
         * Returns the adapter's own list, so doneClicked, onBackPressed and onSaveInstanceState
         * hand out the live selection.
         */
        public ArrayList<String> getSelectedPaths() {
            return selectedPaths;
        }

        public int getSelectedCount() {
            return selectedPaths.size();
        }

        public long getSelectedSize() {
            return selectedSize;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Every cell uses the same layout; bindView fills and sizes it.
            return inflater.inflate(R.layout.image_grid_cell, parent, false);
        }

        /**
         * Works on a copy of the selection and byte total, swapped in only at the end, and skips
         * paths already present. Because the copy never shrinks, maxCountReached stays true once
         * set: max 3, none external, five valid rows add three, then rows four and five give 3 + 1
         * > 3. Afterwards one dialog is shown, checking in order: limit, type, corrupt path
         * (restricted mode), size (otherwise). An empty or missing cursor clears the selection
         * without refreshing the title.
         */
        @SuppressLint("NewApi")
        public void selectAll() {
            if (cursor != null && cursor.getCount() > 0) {
                String currentPath;
                int currentHeight;
                int currentWidth;
                long currentSize;
                boolean maxCountReached = false;
                boolean unsupportedNotificationShown = false;
                boolean corruptAndterfacedNotificationShown = false;
                boolean unsupportedDimensionNotificationShown = false;
                ArrayList tempSelectedPaths = new ArrayList(selectedPaths);
                long tempSize = selectedSize;

                cursor.moveToFirst();
                do {

                    currentPath = cursor.getString(cursor.getColumnIndex(FileColumns.DATA));
                    currentHeight = cursor.getInt(cursor.getColumnIndex(FileColumns.HEIGHT));
                    currentWidth = cursor.getInt(cursor.getColumnIndex(FileColumns.WIDTH));
                    currentSize = cursor.getLong(cursor.getColumnIndex(FileColumns.SIZE));

                    // Same zero-dimension fallback as onLoadFinished; the -1 from a failed decode
                    // makes the row unsupported.
                    if (currentHeight == 0 || currentWidth == 0) {
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(currentPath, bitmapOptions);
                   
                        currentHeight = bitmapOptions.outHeight;
                        currentWidth = bitmapOptions.outWidth;
                    }

                    boolean unsupportedImage = !isValidDimension(currentWidth, currentHeight);
                    boolean unsupportedFileType = !isSupportedFileType(currentPath);
                    boolean unsupportedFileSize = 
                            currentSize > 20971520L
                            || !isWithinSizeLimit(ImageGridActivity.this, currentWidth, currentHeight);
                    boolean corruptOrUnwantedCharacters = Pattern.matches(".*[?|<>*].*", currentPath);

                    if (unsupportedFileType) {
                        unsupportedNotificationShown = true;
                    }

                    if (unsupportedFileSize) {
                        unsupportedDimensionNotificationShown = true;
                    }

                    if (corruptOrUnwantedCharacters) {
                        corruptAndterfacedNotificationShown = true;
                    }

                    // Disables selection if we have reached our maximum limit of images
                    maxCountReached = tempSelectedPaths.size() + 1 + externalImageCount > maxImageCount;

                    // Restricted mode rejects forbidden path characters, and the other mode
                    // rejects rows over the pixel or byte limits. Both need positive dimensions, a
                    // supported suffix and room below the limit.
                    boolean isValid = !unsupportedImage 
                            && !unsupportedFileType 
                            && !maxCountReached
                            && ((restrictToNamedFiles && !corruptOrUnwantedCharacters) || (!restrictToNamedFiles && !unsupportedFileSize));

                    if (isValid && !tempSelectedPaths.contains(currentPath)) {
                        tempSelectedPaths.add(currentPath);
                        tempSize += currentSize;
                    }
                } while (cursor.moveToNext());

                if (maxCountReached) {
                    maxSelectionDialog.show();
                } else if (unsupportedNotificationShown) {
                    unsupportedTypeDialog.show();
                } else if (restrictToNamedFiles && corruptAndterfacedNotificationShown) {
                    corruptImageDialog.show();
                } else if (!restrictToNamedFiles && unsupportedDimensionNotificationShown){
                    unsupportedDimensionDialog.show();
                }

                selectedSize = tempSize;
                selectedPaths = tempSelectedPaths;
                updateTitleAndMenu();
            } else {
                selectedSize = 0;
                selectedPaths.clear();
            }
        }

        /**
         * Walks backwards so that removing an entry does not shift the ones still to visit, e.g.
         * ["a", "b", "c"] with b missing ends as ["a", "c"]. The caller's list object itself
         * becomes the selection.
         */
        public void setSelectedPaths(ArrayList<String> newSelectedPaths) {
            for (int i = newSelectedPaths.size() - 1; i >= 0; i--) {
                if (!(new File(newSelectedPaths.get(i)).exists())) {
                    newSelectedPaths.remove(i);
                }
            }
            selectedPaths = newSelectedPaths;
        }

        /**
         * Used when restoring state; the value is taken as is.
         */
        public void setSelectedSize(long newSelectedSize) {
            selectedSize = newSelectedSize;
        }

        /**
         * Same existence filter as setSelectedPaths; the filtered list becomes the locked set.
         */
        public void setDisallowedPaths(ArrayList<String> newDisallowedPaths) {
            for (int i = newDisallowedPaths.size() - 1; i >= 0; i--) {
                if (!(new File(newDisallowedPaths.get(i)).exists())) {
                    newDisallowedPaths.remove(i);
                }
            }
            disallowedPaths = newDisallowedPaths;
        }

        /**
         * View references and state for one bind of one cell.
         */
        class ViewHolder {

            View cellView;
            ImageView thumbnailView;
            ImageView unsupportedIcon;
            View selectedOverlay;
            ImageView videoIcon;
            TextView videoDurationView;
            boolean selected = false;
            boolean checkmarkVisible = false;

            /**
             * Hides the overlay and keeps setSelected from showing it again for this bind; padding
             * still follows selected.
             */
            void hideSelection() {
                checkmarkVisible = false;
                selectedOverlay.setVisibility(View.GONE);
                updateCellPadding(false);
            }

            /**
             * Without an overlay view, nothing is recorded. The padding is animated only when the
             * state really flips, and the overlay shows only while the checkmark is allowed.
             */
            void setSelected(boolean newSelected) {
                if (selectedOverlay == null) {
                    return;
                }

                boolean stateChanged = (selected != newSelected);
                selected = newSelected;
                selectedOverlay.setVisibility(selected && checkmarkVisible ? View.VISIBLE : View.GONE);
                updateCellPadding(stateChanged);
            }

            /**
             * Applies only in shrink mode: a selected cell is inset by an eighth of its width,
             * rounded, e.g. 270 px gives (int)(33.75 + 0.5) = 34; before layout the width is 0, so
             * the quarter-screen size is used. The animation runs from the current bottom padding
             * to the target in 100 ms, applying each value to all four sides.
             */
            void updateCellPadding(boolean animate) {
                if (brandingInfo == null || brandingInfo.shrinkSelected) {
                    int shrinkPadding = 0;

                    if (selected) {
                        int width = cellView.getWidth();
                        if (width == 0) {
                            width = screenWidth / columnCount;
                        }

                        shrinkPadding = (int)((width * 0.125) + 0.5);
                    }

                    if (animate) {
                        ValueAnimator animator = ValueAnimator.ofInt(cellView.getPaddingBottom(), shrinkPadding);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Integer value = (Integer)animation.getAnimatedValue();
                                cellView.setPadding(value, value, value, value);
                            }
                        });

                        animator.setDuration(100);
                        animator.start();
                    } else {
                        cellView.setPadding(shrinkPadding, shrinkPadding, shrinkPadding, shrinkPadding);
                    }
                }
            }
        }
    }
}
