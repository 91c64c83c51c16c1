/*
 * Runs a two-tab photo picker in which page 0 is all photos and page 1 is a print album that stays
 * visible only when the intent enables the print folder. onCreate reads the saved sort labels from
 * the intent and builds the pager, tabs, header, footer and a no-internet dialog. The Sort menu
 * item opens CloudPickImagesSortOptions with request code 222, and onActivityResult applies the
 * returned radio id to the fragments and announces it in a local broadcast. onDoneClicked merges
 * the selections of both tabs into one list for FujiPhotoService.currentInstance, and back
 * navigation reports a cancel to it instead. The connectivity and logo receivers are registered in
 * onResume and removed in onPause.
 */
package com.minonia.print.service.fuji;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import com.elsadex.libs.spa.FFBrandingInfo;
import com.google.android.material.tabs.TabLayout;
import com.minonia.print.service.fuji.imagepicker.ImagePickerTabFragment;
import com.minonia.print.service.fuji.imagepicker.PickerConfig;
import com.minonia.print.service.fuji.imagepicker.PickerPagerAdapter;
import com.minonia.print.service.fuji.imagepicker.TabViewPager;
import com.minonia.print.service.fuji.imagepicker.ToolbarHelper;
import com.minonia.print.service.fuji.models.ThumbnailContent;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CloudImagePickerActivity extends AppCompatActivity {

    private static final String TAG = "fujifilm.VZImagePicker";

    /**
     * Created in onCreate and then used by getPickerFragment and the sort menu, which index it
     * with 0 for all photos and 1 for the print album.
     */
    private PickerPagerAdapter pagerAdapter;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Built once in onCreate, then shown and dismissed by ConnectivityReceiver as the network
     * drops and returns.
     */
    private AlertDialog exitDialog;

    /**
     * Holds 0 or 1 and is updated only by the tab listener, which is added only when a header text
     * was passed, so without a header it stays 0.
     */
    private int selectedTab = 0;
    /**
     * Print album sort id; onCreate may replace it with the saved print album sort and
     * onActivityResult overwrites it with each sort that is returned.
     */
    private int sortType = R.id.radioDateAdded;
    /**
     * Read from the intent in onCreate; it decides whether tab 1 is kept and whether a sort change
     * also reaches the print album fragment.
     */
    private boolean selveTroEnabled = false;
    /**
     * Listens for the local broadcast that LogoLoadTask sends once a logo bitmap is ready.
     */
    private BroadcastReceiver imageLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_ADD_MORE_PHOTOS_CUSTOM_IMAGE_LOADED":
                    if (intent.hasExtra("EXTRA_IMAGE_PICKER_LOGO_BITMAP")) {
                    }
                    break;
            }
        }
    };

    /**
     * Handles only result code OK for request 222, the code used by onOptionsItemSelected; a
     * missing extra gives -1, which matches no radio id and leaves sortString null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            int newSortType = data.getIntExtra("EXTRA_IMAGE_PICKER_SORT_TYPE", -1);
            Intent sortUpdate = new Intent("ACTION_IMAGE_PICKER_UPDATE_SORT");

            String sortString = null;
            // Turns the radio id into the same label strings that onCreate compares against, so a
            // saved sort survives the next launch.
            if (newSortType == R.id.radioDateUploaded)
                sortString = getString(R.string.dateUploaded);
            else if (newSortType == R.id.radioDateTaken)
                sortString = getString(R.string.dateTaken);
            else if (newSortType == R.id.radioDateAdded)
                sortString = getString(R.string.dateAdded);

            // Only when the print folder is enabled is the print album fragment re-sorted and its
            // label added to the broadcast.
            if (selveTroEnabled) {
                ImagePickerTabFragment printTabFragment = getPickerFragment(1);
                printTabFragment.setSortType(newSortType);
                sortUpdate.putExtra("EXTRA_IMAGE_PICKER_SAVED_PRINT_ALBUM_SORT_TYPE", sortString);
            }

            // Date added is offered only while the print tab is selected, so choosing it leaves
            // the all-photos fragment on its previous sort.
            if (newSortType != R.id.radioDateAdded) {
                ImagePickerTabFragment allTabFragment = getPickerFragment(0);
                allTabFragment.setSortType(newSortType);
                sortUpdate.putExtra("EXTRA_IMAGE_PICKER_SAVED_SORT_TYPE", sortString);
            }

            // Example: on tab 0 with date taken chosen the ghost date header shows, while on tab 1
            // or with date added chosen it is hidden.
            if (selectedTab != 1 && newSortType != R.id.radioDateAdded) {
                getDateHeaderGhost().setVisibility(View.VISIBLE);
            } else {
                getDateHeaderGhost().setVisibility(View.GONE);
            }
            sortType = newSortType;
            getPickerFragment(selectedTab).nudgeScroll();
            // Receivers get label strings rather than ids, and each extra is absent when its
            // branch above was skipped.
            LocalBroadcastManager.getInstance(this).sendBroadcast(sortUpdate);
        }
    }

    /**
     * Sets a canceled result, finishes, and tells the service that picking was cancelled; the
     * toolbar home item also leads here.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        super.onBackPressed();
        FujiPhotoService.currentInstance.onPickingCancelled();
    }

    /**
     * Finishing inside onCreate without storage permission skips onStart, onResume and onPause and
     * leaves every view-based field null.
     */
    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }

        setContentView(R.layout.activity_verizon_cloud_pick_images);

        ViewPager viewPager = (TabViewPager) findViewById(R.id.fragment_container);
        Intent intent = getIntent();
        // The branding is static and shared, and everything below uses it without a null check, so
        // the default has to be set first.
        if (PickerConfig.brandingInfo == null) {
            PickerConfig.brandingInfo = FFBrandingInfo.getDefault();
        }

        String sortTypeString = intent.getStringExtra("EXTRA_IMAGE_PICKER_SAVED_SORT_TYPE");
        // This local shadows the field and becomes the all-photos sort: the date-uploaded label
        // maps to radioDateUploaded and any other label maps to radioDateTaken.
        int sortType = sortTypeString.equals(getString(R.string.dateUploaded))?R.id.radioDateUploaded:R.id.radioDateTaken;
        selveTroEnabled = intent.getBooleanExtra("EXTRA_IMAGE_PICKER_ENABLE_PRINT_FOLDER", false);
        // The print album sort changes only for the uploaded or taken labels; anything else keeps
        // the field's initial radioDateAdded.
        if (selveTroEnabled) {
            String printAlbumSortType = intent.getStringExtra("EXTRA_IMAGE_PICKER_SAVED_PRINT_ALBUM_SORT_TYPE");
            if (getString(R.string.dateUploaded).equals(printAlbumSortType)) {
                this.sortType = R.id.radioDateUploaded;
            } else if (getString(R.string.dateTaken).equals(printAlbumSortType)) {
                this.sortType = R.id.radioDateTaken;
            }
        }
        // Two pages are always created, the first sorted by the local value and the second by the
        // field.
        pagerAdapter = new PickerPagerAdapter(
                getSupportFragmentManager(), 2, sortType, this.sortType);

        viewPager.setAdapter(pagerAdapter);

        // The tab layout itself with the two tabs
        final TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(getString(R.string.active_color)));

        // Only the tab is removed, and the adapter still holds both pages, which is why
        // onDoneClicked can always read page 1.
        if (!selveTroEnabled) {
            tabLayout.removeTabAt(1);
        }

        if (intent.getBooleanExtra("EXTRA_IMAGE_PICKER_LOGO_USE_COLORFILTER", false)) {
        }

        if (intent.hasExtra("EXTRA_IMAGE_PICKER_LOGO_BITMAP")) {
        }

        String immutableHeader = null;
        // A header text also replaces the title of tab 0.
        if (intent.hasExtra("EXTRA_IMAGE_PICKER_HEADER_TEXT")) {
            immutableHeader = intent.getStringExtra("EXTRA_IMAGE_PICKER_HEADER_TEXT");
            tabLayout.getTabAt(0).setText(immutableHeader);
        }

        final String headerText = immutableHeader;
        final boolean hasHeader = immutableHeader != null;

        final View headerLayout = findViewById(R.id.headerlayout);
        headerLayout.setVisibility(hasHeader ? View.VISIBLE : View.GONE);

        // Brandings that use a line instead of a drop shadow get zero elevation plus a visible
        // border view under the tabs.
        if (hasHeader && PickerConfig.brandingInfo.isReplaceDropShadowWithLine()) {
            headerLayout.setElevation(0);
            View tabLayoutBorder = findViewById(R.id.tablayout_border);
            tabLayoutBorder.setVisibility(View.VISIBLE);
        }

        // The dialog cannot be cancelled, so its only way out is the exit button, which
        // ExitDialogListener turns into closing the SDK.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.exit_shop_txt, new ExitDialogListener(this));
        builder.setCancelable(false);
        builder.setView(new ProgressBar(this));
        builder.setMessage(R.string.no_internet_error_msg);
        exitDialog = builder.create();

        Toolbar toolbar = findViewById(R.id.verizon_cloud_toolbar);
        ToolbarHelper.setupToolbar(this, toolbar, PickerConfig.brandingInfo, getString(R.string.cloud_image_picker_title), true,
                PickerConfig.brandingInfo.isReplaceDropShadowWithLine(), PickerConfig.brandingInfo.isTitleCentered());
        connectivityReceiver = new ConnectivityReceiver();
        RelativeLayout layout = findViewById(R.id.verizon_cloud_pick_images);

        // Both footer layouts have to contain a btn_done view, because it is looked up right after
        // inflation and cast to Button for non-default brandings.
        int footerRes;
        if (PickerConfig.brandingInfo.isPillButtons()) {
            footerRes = R.layout.image_picker_pill_footer;
        } else {
            footerRes = R.layout.image_picker_generic_footer;
        }
        layout.addView(LayoutInflater.from(this).inflate(footerRes, layout, false));
        View doneButton = findViewById(R.id.btn_done);
        if (!PickerConfig.brandingInfo.IS_DEFAULT) {
            PickerConfig.brandingInfo.updateButtonStyling((Button) doneButton, this);
        }

        // The print album title, the highlight colors and the tab listener are applied only when a
        // header text was passed.
        if (hasHeader) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (headerText != null) {
                if (tab != null) {
                    TabLayout tabParent = tab.parent;
                    if (tabParent == null) {
                        throw new IllegalArgumentException("Tab not attached to a TabLayout");
                    }
                    tab.setText(tabParent.getResources().getText(R.string.print_album_tab));
                }
                int highlightColor = PickerConfig.brandingInfo.getHighlightColor();
                tabLayout.setTabTextColors(Color.parseColor(getString(R.string.nonactive_color)), highlightColor);
                tabLayout.setSelectedTabIndicatorColor(highlightColor);
            }

            // Extending ViewPagerOnTabSelectedListener means the super call still switches the
            // pager page before selectedTab is updated.
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    if (tab == tabLayout.getTabAt(1)) {
                        selectedTab = 1;
                    } else {
                        selectedTab = 0;
                    }

                    // The condition reduces to selectedTab != 1, so the ghost header shows on tab
                    // 0 and hides on tab 1 whatever the sort.
                    if (selectedTab != 1 && (CloudImagePickerActivity.this.sortType != R.id.radioDateAdded || selectedTab != 1)) {
                        getDateHeaderGhost().setVisibility(View.VISIBLE);
                    } else {
                        getDateHeaderGhost().setVisibility(View.GONE);
                    }
                    // (selectedTab + 1) % 2 is the other page, 0 becoming 1 and 1 becoming 0, and
                    // that page is reset to the top.
                    getPickerFragment((selectedTab + 1) % 2).scrollToTop();
                    getPickerFragment(selectedTab).nudgeScroll();
                }
            });

        }
    }

    /**
     * Looked up on each call rather than cached in a field.
     */
    public TextView getDateHeaderGhost() {
        return findViewById(R.id.date_header_ghost);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 0 is the value that onOptionsItemSelected matches to open the sort screen.
        menu.add(Menu.NONE, 0, 0, R.string.sort);
        return true;
    }

    /**
     * Called when the done button is clicked; hands the selected images of both tabs to the service.
     *
     * @param view The Button that was clicked
     */
    public void onDoneClicked(View view) {
        PickerPagerAdapter pagerAdapter = (PickerPagerAdapter) ((ViewPager) findViewById(R.id.fragment_container)).getAdapter();
        ImagePickerTabFragment allFragment = (ImagePickerTabFragment) pagerAdapter.getFragmentAt(0);

        // The all-photos map is keyed by content token, and its iteration order becomes the order
        // of the list handed to the service.
        LinkedHashMap thumbnailContents = allFragment.getSelectedThumbnails();
        for (String token : allFragment.getSelectedItems())
            ((ThumbnailContent) thumbnailContents.get(token)).setImageSource(allFragment.getTabTitle());

        // Print album selections are looked up in the all-photos map; a matching token is
        // relabelled as print album, overriding the tab title set above, and a missing one is only
        // logged and left out.
        ImagePickerTabFragment printFragment = (ImagePickerTabFragment) pagerAdapter.getFragmentAt(1);
        for (String token : printFragment.getSelectedItems()) {
            ThumbnailContent thumbnailContent = (ThumbnailContent) thumbnailContents.get(token);
            if (thumbnailContent == null) {
                Log.d(TAG, String.format("print album does not exist in all photos for token: %s", token));
            } else
                thumbnailContent.setImageSource(getString(R.string.print_album_tab));
        }
        // The values are copied into a new list before the service is notified and the picker
        // closes.
        ArrayList<ThumbnailContent> thumbnails = new ArrayList<>(thumbnailContents.values());
        FujiPhotoService.currentInstance.onImagesPicked(thumbnails);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                Intent intent = new Intent(this, CloudPickImagesSortOptions.class);
                ImagePickerTabFragment fragment = (ImagePickerTabFragment) pagerAdapter.getFragmentAt(selectedTab);
                intent.putExtra("EXTRA_IMAGE_PICKER_SORT_TYPE", fragment.sortType);
                // Tells the sort screen to show the date-added option only when the print tab is
                // selected.
                intent.putExtra("EXTRA_IMAGE_PICKER_SORT_SHOW_DATE_ADDED", selectedTab == 1);
                startActivityForResult(intent, 222);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering a receiver that was never registered throws, so both calls are wrapped and
        // any exception is ignored.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // do nothing
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(imageLoadedReceiver);
        } catch (Exception e) {
            // do nothing
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the receivers are active only while the
        // activity is in the foreground.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD_MORE_PHOTOS_CUSTOM_IMAGE_LOADED");
        LocalBroadcastManager.getInstance(this).registerReceiver(imageLoadedReceiver, filter);
    }

    public ImagePickerTabFragment getPickerFragment(int index) {
        return (ImagePickerTabFragment) pagerAdapter.getFragmentAt(index);
    }

    /**
     * A broadcast receiver that intercepts connection events
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // A null active network counts as disconnected, and the isShowing checks keep repeated
            // broadcasts from showing or dismissing the dialog twice.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                if (exitDialog != null && !exitDialog.isShowing()) {
                    exitDialog.show();
                }
            } else {
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        }
    }
}
