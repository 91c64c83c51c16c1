package com.bridato.syncdrive.android.ui.printshop;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.printing.PrintShopLauncher;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

import java.util.ArrayList;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Entry screen of the cloud print shop: opens the print shop for the items it is given ("items", the
 * selected cloud photos) or for the shop's start page, and goes away once the shop is open
 * (PrintShopLauncher finishes it). When the shop has nothing to show, its error dialog stays over this
 * screen and back closes both.
 */
public class PrintShopCloudActivity extends AppCompatActivity {
    public static final String EXTRA_ITEMS = "items";
    public static final String EXTRA_SOURCE = "source";

    @Inject
    PrintShopLauncher printShopLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        if (savedInstanceState == null) {
            launch((ArrayList<DescriptionItem>) getIntent().getSerializableExtra(EXTRA_ITEMS));
        }
    }

    /** The user confirmed a new print session with these items (the old session is closed first). */
    public static void onNewSessionConfirmed(PrintShopCloudActivity activity, ArrayList<DescriptionItem> items, View view) {
        activity.launch(items);
    }

    void launch(ArrayList<DescriptionItem> items) {
        PrintShopParams.Builder builder = new PrintShopParams.Builder()
                .setActivity(this)
                .setTitle(getIntent().getStringExtra(EXTRA_SOURCE));
        if (items != null && !items.isEmpty()) {
            builder.setItems(items).setQuery(new ListQueryDto("PICTURE")).setMultiSelect(items.size() > 1);
        }
        printShopLauncher.launchPrintShop(builder.build());
    }
}
