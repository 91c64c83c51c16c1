/*
 * Handles a multiple-item share of images by handing the items to the print shop. onCreate acts
 * only when the intent action is ACTION_SEND_MULTIPLE and its MIME type starts with "image/"; any
 * other intent does nothing here. The selection and query then come from itemProvider rather than
 * from the intent's own extras, and are packed into PrintShopParams for printShopLauncher.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import app.printing.PrintShopLauncher;
import app.sharing2.ActionHandler;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams;

import java.util.List;

/**
 * Passes multiple shared images on to the print shop.
 */
public class PhotoPrintShopActivity extends BaseActivity {


    PrintShopLauncher printShopLauncher;

    ActionHandler itemProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if ((Intent.ACTION_SEND_MULTIPLE).equals(action) && type != null && !"text/plain".equals(type)
                && type.startsWith("image/")) {
            // The selection is cast through List<?> to a list of DescriptionItem without a check,
            // so every entry must be a DescriptionItem when the loop below reads it.
            @SuppressWarnings("unchecked") List<DescriptionItem> items = (List<DescriptionItem>) (List<?>) itemProvider.getSelection();

            for (DescriptionItem item : items) {
                log.d("gui.activities.PhotoPrintShopActivity", "PB description item object : " + item.getContentToken());
            }

            PrintShopParams.Builder builder = new PrintShopParams.Builder();
            builder.setActivity(this);
            builder.setQuery((ListQueryDto) itemProvider.getPayload());
            builder.setItems(items);
            builder.setTitle("Cloud Share");
            // Multi-select is on, matching the multiple-item share this branch accepts.
            builder.setMultiSelect(true);
            printShopLauncher.launchPrintShop(builder.build());
        }
    }
}
