/*
 * Creates the picker's two tab fragments for a view pager. Each gets its tab number and starting
 * sort type through arguments, and each created instance is recorded so callers can reach it by
 * position.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PickerPagerAdapter extends FragmentPagerAdapter {
    private int fragmentCount;
    private int sortTypeTab0;
    private int sortTypeTab1;
    /**
     * Sized by fragmentCount, but only indexes 0 and 1 are ever filled.
     */
    private Fragment[] fragments;
    public PickerPagerAdapter(FragmentManager fragmentManager,
                              int fragmentCount, int sortTypeTab0, int sortTypeTab1) {
        super(fragmentManager);
        this.fragmentCount = fragmentCount;
        this.fragments = new Fragment[this.fragmentCount];
        this.sortTypeTab0 = sortTypeTab0;
        this.sortTypeTab1 = sortTypeTab1;
    }

    @Override
    public int getCount() {
        return fragmentCount;
    }

    @Override
    public Fragment getItem(int pos) {
        // Only positions 0 and 1 produce a fragment; any other position yields null.
        switch (pos) {
            case 0:
                ImagePickerTabFragment fragment = new ImagePickerTabFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("tabNumber", 0);
                bundle.putInt("EXTRA_IMAGE_PICKER_SORT_TYPE", sortTypeTab0);
                fragment.setArguments(bundle);
                this.fragments[0] = fragment;

                return fragment;
            case 1:

                fragment = new ImagePickerTabFragment();

                bundle = new Bundle();
                bundle.putInt("tabNumber", 1);
                bundle.putInt("EXTRA_IMAGE_PICKER_SORT_TYPE", sortTypeTab1);
                fragment.setArguments(bundle);
                this.fragments[1] = fragment;

                return fragment;
        }
        return null;
    }

    /**
     * Returns the instance recorded by getItem, or null if getItem has not created that position
     * yet.
     */
    public Fragment getFragmentAt(int pos) {
        return this.fragments[pos];
    }
}
