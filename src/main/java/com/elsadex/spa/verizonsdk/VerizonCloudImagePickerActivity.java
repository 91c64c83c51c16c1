/*
 * Hosts a two-page image picker in a tabbed pager: the main page, and a print-album page that is
 * kept only when the launching intent enables it. onCreate reads the saved sorts, logo and header
 * text from the intent, then wires tab listeners that keep currentTabIndex, the date-header ghost
 * and the icon tints in step. Sorting goes out through the menu to
 * VerizonCloudPickImagesSortOptions with request code 222. onActivityResult applies the returned
 * sort to the fragments and rebroadcasts it locally. The done handler returns page 0's thumbnail
 * map, tagged by source, through SdkResultHelper. The receivers are registered in onResume and
 * removed in onPause.
 */
package com.elsadex.spa.verizonsdk;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elsadex.spa.verizonsdk.internal.SdkResultHelper;
import com.elsadex.spa.verizonsdk.imagepicker.ImagePickerFragment;
import com.elsadex.spa.verizonsdk.imagepicker.ImagePickerPagerAdapter;
import com.minonia.print.service.fuji.imagepicker.TabViewPager;
import com.minonia.print.service.fuji.FujifilmSDKErrorCode;
import com.elsadex.spa.verizonsdk.models.ThumbnailContent;
import com.google.android.material.tabs.TabLayout;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class VerizonCloudImagePickerActivity extends AppCompatActivity {

    /**
     * Index of the page being shown, 0 or 1; the tab listeners set it, and it picks which fragment
     * is refreshed and whether the sort screen offers date added.
     */
    private int currentTabIndex = 0;
    /**
     * Activity-level sort id: it starts at date added, is replaced in onCreate from the
     * print-album sort extra when that page is enabled, and is overwritten after each accepted
     * sort result.
     */
    private int sortType = R.id.radioDateAdded;
    /**
     * Built once by createNoInternetDialog in onCreate; the receiver checks for null because a
     * broadcast could arrive before that.
     */
    private MaterialDialog noInternetDialog;
    private NetworkChangeReceiver networkReceiver;
    private ImagePickerPagerAdapter pagerAdapter;
    /**
     * True when the intent enables the print folder; it decides whether tab 1 stays and whether
     * sort results reach fragment 1.
     */
    private boolean selveTroEnabled = false;

    /**
     * Registered for connectivity changes in onResume; it shows the dialog when there is no
     * connected active network and dismisses it when there is one, checking isShowing so repeated
     * broadcasts don't show or dismiss twice.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (noInternetDialog != null) {
                    if (noInternetDialog.isShowing()) {
                        noInternetDialog.dismiss();
                    }
                }
            }
            else {
                if (noInternetDialog != null) {
                    if (!noInternetDialog.isShowing()) {
                        noInternetDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Resolves through the adapter's getItem, so it returns whatever the adapter gives for the
     * current index.
     */
    public ImagePickerFragment getCurrentFragment() {
        return getFragment(currentTabIndex);
    }

    /**
     * Each call does a fresh findViewById lookup rather than caching the view.
     */
    public TextView getDateHeaderGhost() {
        return (TextView) findViewById(R.id.date_header_ghost);
    }

    /**
     * The dialog can't be dismissed by back or by touching outside, and it shows an indeterminate
     * progress; its only button reports NO_INTERNET through SdkResultHelper.
     */
    public void createNoInternetDialog(){
        MaterialDialog.Builder buildr = new MaterialDialog.Builder(this);
        buildr.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                SdkResultHelper.sendError(VerizonCloudImagePickerActivity.this, FujifilmSDKErrorCode.NO_INTERNET);
            }
        });
        buildr.positiveText(R.string.exit_shop_txt);
        buildr.cancelable(false);
        buildr.progress(true,0);
        buildr.c(true);
        buildr.content(R.string.no_internet_error_msg);
        noInternetDialog = buildr.build();
    }

    /**
     * i is expected to be 0 or 1, matching the two-page adapter.
     */
    public ImagePickerFragment getFragment(int i) {
        return (ImagePickerFragment)pagerAdapter.getItem(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 222 is the request code used when opening the sort screen in onOptionsItemSelected.
        if(requestCode == 222){
            if(resultCode == RESULT_OK){
                // Defaults to -1 when absent; then no branch below matches and savedSort stays
                // null.
                int newSortType = data.getIntExtra("EXTRA_IMAGE_PICKER_SORT_TYPE", -1);
                Intent sortChangedIntent= new Intent("ACTION_IMAGE_PICKER_UPDATE_SORT");
                // Converts the radio id into the string form that onCreate compares against when
                // saved sorts come back in the intent.
                String savedSort = null;
                if(newSortType == R.id.radioDateUploaded){
                    savedSort = getString(R.string.dateUploaded);
                }
                else if(newSortType == R.id.radioDateTaken){
                    savedSort = getString(R.string.dateTaken);
                }
                else if(newSortType == R.id.radioDateAdded){
                    savedSort = getString(R.string.dateAdded);
                }
                // The print page gets the new sort only when it exists.
                if(selveTroEnabled) {
                    ImagePickerFragment fragment = (ImagePickerFragment) getFragment(1);
                    fragment.setSortType(newSortType);
                    sortChangedIntent.putExtra("EXTRA_IMAGE_PICKER_SAVED_PRINT_ALBUM_SORT_TYPE", savedSort);
                }
                // Date added is offered only while page 1 is shown, so page 0 keeps its sort when
                // that option comes back.
                if(newSortType != R.id.radioDateAdded) {
                    ImagePickerFragment fragment = (ImagePickerFragment) getFragment(0);
                    fragment.setSortType(newSortType);
                    sortChangedIntent.putExtra("EXTRA_IMAGE_PICKER_SAVED_SORT_TYPE", savedSort);
                }
                // The ghost header hides on page 1 or for date added, e.g. date taken chosen on
                // page 0 shows it; sortType is updated either way.
                if(currentTabIndex == 1 || newSortType == R.id.radioDateAdded) {
                    getDateHeaderGhost().setVisibility(View.GONE);
                    sortType = newSortType;
                } else {
                    getDateHeaderGhost().setVisibility(View.VISIBLE);
                    sortType = newSortType;
                }
                // Only the visible page is refreshed here; the other refreshes when its tab is
                // selected.
                ImagePickerFragment fragment = getFragment(currentTabIndex);
                fragment.refresh();
                // The broadcast carries only the extras added above, e.g. date taken with the
                // print folder off adds just the saved sort type.
                LocalBroadcastManager.getInstance(VerizonCloudImagePickerActivity.this).sendBroadcast(sortChangedIntent);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Cancel is reported both as the activity result and through SdkResultHelper.cancel after
        // finishing.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
        super.onBackPressed();
        SdkResultHelper.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without storage read permission the activity closes before inflating anything; the
        // return skips the rest of setup.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }
        setContentView(R.layout.activity_verizon_cloud_pick_images);
        TabViewPager viewPager = (TabViewPager)findViewById(R.id.fragment_container);

        Intent intent = getIntent();
        int savedSortType;
        // Any saved value other than the date-uploaded string, date added included, maps to date
        // taken.
        if(intent.getStringExtra("EXTRA_IMAGE_PICKER_SAVED_SORT_TYPE").equals(getString(R.string.dateUploaded))){
            savedSortType = R.id.radioDateUploaded;
        }
        else {
            savedSortType = R.id.radioDateTaken;
        }
        selveTroEnabled = intent.getBooleanExtra("EXTRA_IMAGE_PICKER_ENABLE_PRINT_FOLDER", false);
        if(selveTroEnabled){
            // The print-album sort keeps its date-added default unless the extra equals one of the
            // two known strings.
            String printSort = intent.getStringExtra("EXTRA_IMAGE_PICKER_SAVED_PRINT_ALBUM_SORT_TYPE");
            if(printSort.equals(getString(R.string.dateUploaded))){
                sortType = R.id.radioDateUploaded;
            }
            else if(printSort.equals(getString(R.string.dateTaken))){
                sortType = R.id.radioDateTaken;
            }
        }

        // The page count is always 2; when the print folder is off, only tab 1 is removed below.
        pagerAdapter = new ImagePickerPagerAdapter(getSupportFragmentManager(), 2, savedSortType, sortType);

        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // The color comes from a string resource, so it must be in a form Color.parseColor
        // accepts, such as #RRGGBB.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(getString(R.string.active_color)));

        if(!selveTroEnabled){
            tabLayout.removeTabAt(1);
        }

        // When set, tab 0's logo is tinted active or inactive along with selection; this applies
        // only on the logo path.
        boolean useColorFilter = intent.getBooleanExtra("EXTRA_IMAGE_PICKER_LOGO_USE_COLORFILTER", false);
        Bitmap logo = null;
        String textSummary = null;

        if(intent.hasExtra("EXTRA_IMAGE_PICKER_LOGO_BITMAP")) {
            logo = (Bitmap)intent.getParcelableExtra("EXTRA_IMAGE_PICKER_LOGO_BITMAP");
            tabLayout.getTabAt(0).setIcon(new BitmapDrawable(getResources(), logo));
        }

        if(intent.hasExtra("EXTRA_IMAGE_PICKER_HEADER_TEXT")) {
            textSummary = intent.getStringExtra("EXTRA_IMAGE_PICKER_HEADER_TEXT");
            tabLayout.getTabAt(0).setText(textSummary);
        }

        // The header layout is shown only if the intent supplied a logo or header text.
        boolean hasContentBelow = logo != null || textSummary != null;
        findViewById(R.id.headerlayout).setVisibility(hasContentBelow ? View.VISIBLE : View.GONE);
        createNoInternetDialog();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.networkReceiver = new NetworkChangeReceiver();
        // tab is null when tab 1 was removed, which the null checks below guard.
        if(hasContentBelow) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (textSummary != null) {
                if (tab != null) {
                    tab.setText(R.string.print_album_tab);
                }
                tabLayout.setTabTextColors(Color.parseColor(getString(R.string.nonactive_color)),
                        Color.parseColor(getString(R.string.active_color)));

            }
            if (logo != null) {
                if (tab != null) {
                    tab.setIcon(R.drawable.image_picker_print_folder);
                    tab.getIcon().setColorFilter(Color.parseColor(getString(R.string.nonactive_color)), PorterDuff.Mode.SRC_IN);
                }
                // Starts the logo in the active tint, matching tab 0 as the shown page.
                if(useColorFilter){
                    tabLayout.getTabAt(0).getIcon().setColorFilter(Color.parseColor(getString(R.string.active_color)), PorterDuff.Mode.SRC_IN);
                }
                // Tab tracking and recoloring are wired here when a logo is given; without a logo
                // tab tracking is wired below.
                TabLayout.ViewPagerOnTabSelectedListener pageChanger = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        super.onTabReselected(tab);
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        super.onTabSelected(tab);
                        // Compared by identity with tab 1; with tab 1 removed getTabAt(1) is null,
                        // so every selection falls to index 0.
                        if (tab == tabLayout.getTabAt(1)) {
                            currentTabIndex = 1;
                            if(useColorFilter){
                                tabLayout.getTabAt(0).getIcon().setColorFilter(Color.parseColor(getString(R.string.nonactive_color)), PorterDuff.Mode.SRC_IN);
                            }
                            tab.getIcon().setColorFilter(Color.parseColor(getString(R.string.active_color)), PorterDuff.Mode.SRC_IN);

                        } else {
                            currentTabIndex = 0;
                        }
                        // The ghost header hides whenever page 1 is shown and is visible on page
                        // 0.
                        if (currentTabIndex == 1 || sortType == R.id.radioDateAdded && currentTabIndex == 1) {
                            getDateHeaderGhost().setVisibility(View.GONE);
                        } else {
                            getDateHeaderGhost().setVisibility(View.VISIBLE);
                        }
                        // invertIndex gives the other page, so the page being left is deactivated
                        // before the shown page refreshes.
                        getFragment(invertIndex(currentTabIndex)).deactivate();
                        getFragment(currentTabIndex).refresh();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        super.onTabUnselected(tab);
                        // On leaving tab 1, the print icon returns to inactive and the logo, when
                        // tinted, returns to active.
                        if (tab == tabLayout.getTabAt(1)) {
                            tab.getIcon().setColorFilter(Color.parseColor(getString(R.string.nonactive_color)), PorterDuff.Mode.SRC_IN);
                            if(useColorFilter){
                                tabLayout.getTabAt(0).getIcon().setColorFilter(Color.parseColor(getString(R.string.active_color)), PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }
                };

                tabLayout.addOnTabSelectedListener(pageChanger);
            }
        }
        // Without a logo, this simpler listener takes the index from the tab position and does no
        // icon tinting.
        if (logo == null) {
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    currentTabIndex = tab.getPosition();
                    getDateHeaderGhost().setVisibility(currentTabIndex == 1 ? View.GONE : View.VISIBLE);
                    getFragment(invertIndex(currentTabIndex)).deactivate();
                    getFragment(currentTabIndex).refresh();
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The sort item is added with id Menu.NONE, which the first case in onOptionsItemSelected
        // matches.
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.sort);
        return true;
    }

    public void onDoneClicked(View view){
        ViewPager viewPager = (ViewPager)findViewById(R.id.fragment_container);
        ImagePickerPagerAdapter pagerAdapter=(ImagePickerPagerAdapter)viewPager.getAdapter();
        // Page 0's thumbnail map is the source of the returned list; each of its tokens is tagged
        // with that page's image source.
        ImagePickerFragment allPhotosFragment = (ImagePickerFragment)pagerAdapter.getItem(0);
        LinkedHashMap<String, ThumbnailContent> photosFromAll = allPhotosFragment.getThumbnailMap();
        ArrayList<String> allTokens = allPhotosFragment.getTokens();
        for (String token : allTokens) {
            ThumbnailContent thumbnailContent = photosFromAll.get(token);
            thumbnailContent.setImageSource(allPhotosFragment.getImageSource());
        }

        ImagePickerFragment printAlbumFragment = (ImagePickerFragment)pagerAdapter.getItem(1);
        ArrayList<String> printTokens = printAlbumFragment.getTokens();
        // Print-page tokens only relabel entries already in page 0's map; tokens missing there are
        // logged and not returned.
        for (String token : printTokens) {
            ThumbnailContent thumbnailContent = photosFromAll.get(token);
            if(thumbnailContent == null){
                Log.d("fujifilm.VZImagePicker", String.format("print album does not exist in all photos for token: %s", token));
            }
            else {
                thumbnailContent.setImageSource(getString(R.string.print_album_tab));
            }
        }

        // LinkedHashMap keeps insertion order, so the list follows page 0's map order and holds
        // all of its entries.
        ArrayList<ThumbnailContent> values = new ArrayList<>(photosFromAll.values());
        returnSelection(values);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case Menu.NONE:
                Intent intent = new Intent(VerizonCloudImagePickerActivity.this, VerizonCloudPickImagesSortOptions.class);
                ImagePickerFragment fragment = getCurrentFragment();
                // The current fragment's sort preselects the radio button, and date added is
                // offered only on page 1.
                intent.putExtra("EXTRA_IMAGE_PICKER_SORT_TYPE", fragment.sortType);
                intent.putExtra("EXTRA_IMAGE_PICKER_SORT_SHOW_DATE_ADDED", currentTabIndex == 1);
                startActivityForResult(intent,222);
                return true;
            // The up arrow behaves like back and cancels the pick.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {

        // Exceptions from unregistering are swallowed, e.g. IllegalArgumentException when the
        // receiver was never registered.
        try {
            unregisterReceiver(this.networkReceiver);
        }catch(Exception r){

        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(imageLoadedReceiver);

        }catch(Exception er){

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here, paired with removal in onPause, means the dialog reacts to
        // connectivity only while the activity is in the foreground.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD_MORE_PHOTOS_CUSTOM_IMAGE_LOADED");
        LocalBroadcastManager.getInstance(this).registerReceiver(imageLoadedReceiver, filter);
    }

    /**
     * A local receiver that lets a later broadcast replace tab 0's logo icon after creation.
     */
    private BroadcastReceiver imageLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            switch(action){
                case "ACTION_ADD_MORE_PHOTOS_CUSTOM_IMAGE_LOADED":
                    // Broadcasts with this action but no bitmap extra are ignored.
                    if(intent.hasExtra("EXTRA_IMAGE_PICKER_LOGO_BITMAP")) {
                        Bitmap logo = (Bitmap) intent.getParcelableExtra("EXTRA_IMAGE_PICKER_LOGO_BITMAP");
                        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
                        tabLayout.getTabAt(0).setIcon(new BitmapDrawable(getResources(), logo));
                    }
                    break;
            }
        }
    };

    /**
     * The result goes to SdkResultHelper, not to setResult, before finishing.
     */
    public void returnSelection(ArrayList<ThumbnailContent> content){
        SdkResultHelper.sendResult(content);
        finish();
    }

    /**
     * Swaps 0 and 1: (1+1)%2 = 0 and (0+1)%2 = 1.
     */
    private int invertIndex(int index){
        return (index+1)%2;
    }
}
