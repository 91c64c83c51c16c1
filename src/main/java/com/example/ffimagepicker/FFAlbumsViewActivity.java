package com.example.ffimagepicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.ffimagepicker.models.ImageFolder;
import com.example.ffimagepicker.models.ImageSource;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.albums.AlbumAdapter;

/**
 * The print shop's local photo picker: the device's image folders (MediaStore buckets) as albums,
 * each shown with its newest image and its image count. An album opens ImageGridActivity for that
 * folder with the shop's extras; the paths picked there are kept across albums. Done hands them to
 * the shop as the ALBUMS_ACTION_PHOTOS_SELECTED broadcast (ImagesToUpload: path to ImageSource,
 * the shop's own entries keep their source, new ones are LOCAL); back sends it with
 * EXTRA_USER_CANCELLED.
 */
public class FFAlbumsViewActivity extends AppCompatActivity {
    private static final String ACTION_PHOTOS_SELECTED = "ALBUMS_ACTION_PHOTOS_SELECTED";
    private static final int REQUEST_ALBUM = 1;

    private HashMap<String, ImageSource> startImages = new HashMap<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private final ArrayList<ImageFolder> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        @SuppressWarnings("unchecked")
        HashMap<String, ImageSource> images = (HashMap<String, ImageSource>) getIntent().getSerializableExtra("ImagesToUpload");
        if (images != null) {
            startImages = images;
            selectedPaths = new ArrayList<>(images.keySet());
        }

        FFImagePickerBrandingInfo brandingInfo = FFImagePickerBrandingInfo.getDefault();
        Toolbar toolbar = findViewById(R.id.ffimagepicker_toolbar);
        ToolbarStyler.setupToolbar(this, toolbar, brandingInfo, getString(R.string.fragment_params_albums), false);

        LinearLayout imageGrid = findViewById(R.id.image_grid);
        int footerLayoutId = brandingInfo.isPillButtons() ? R.layout.transfer_footer_pill : R.layout.transfer_footer_generic;
        imageGrid.addView(LayoutInflater.from(this).inflate(footerLayoutId, imageGrid, false));
        Button doneButton = findViewById(R.id.transfer_btn);
        doneButton.setText(R.string.menu_item_done_txt);
        doneButton.setVisibility(View.VISIBLE);
        brandingInfo.updateButtonStyling(doneButton, this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection(false);
            }
        });

        loadAlbums();
        GridView albumGrid = findViewById(R.id.imagegridview);
        albumGrid.setAdapter(new AlbumAdapter(this, albums));
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAlbum(albums.get(position));
            }
        });
    }

    /** One album per image folder, newest images first; the newest image is the album's cover. */
    private void loadAlbums() {
        LinkedHashMap<String, ImageFolder> folders = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String bucket = cursor.getString(0);
                ImageFolder folder = folders.get(bucket);
                if (folder == null) {
                    folders.put(bucket, new ImageFolder(bucket, cursor.getString(1), 1));
                } else {
                    folder.setImageCount(folder.getImageCount() + 1);
                }
            }
        }
        albums.addAll(folders.values());
    }

    private void openAlbum(ImageFolder album) {
        Intent gridIntent = new Intent(this, ImageGridActivity.class);
        gridIntent.putExtras(getIntent());
        gridIntent.putExtra("bucketname", album.getPath());
        gridIntent.putExtra("displayname", album.getDisplayName());
        gridIntent.putExtra("ImagesToUpload", selectedPaths);
        startActivityForResult(gridIntent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid returns its whole selection, also when it is left with back.
        if (requestCode == REQUEST_ALBUM && data != null && data.hasExtra("ImagesToUpload")) {
            selectedPaths = data.getStringArrayListExtra("ImagesToUpload");
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSelection(true);
    }

    private void finishWithSelection(boolean cancelled) {
        Intent result = new Intent(ACTION_PHOTOS_SELECTED);
        if (cancelled) {
            result.putExtra("EXTRA_USER_CANCELLED", true);
        } else {
            HashMap<String, ImageSource> picked = new HashMap<>();
            for (String path : selectedPaths) {
                ImageSource source = startImages.get(path);
                picked.put(path, source != null ? source : ImageSource.LOCAL);
            }
            result.putExtra("ImagesToUpload", picked);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
