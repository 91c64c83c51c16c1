/*
 * Shows an array of strings as rows with a check text and a radio button, each row paired with an
 * int from mappedValues. A row is drawn checked when its mapped value equals selectedIndex, so
 * selectedIndex holds a mapped value rather than a row position. For example, with mappedValues
 * {10, 20, 30} and selectedIndex 20, only row 1 is checked.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RadioButton;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import app.config4.ConfigManager;
import app.font.FontLoader;
import list.viewholder.ItemViewHolder;

@AutoFactory(allowSubclasses = true)
public class SelectableStringAdapter extends BaseContextAdapter {

    /**
     * When false, the check mark drawable is removed from each new row, leaving the radio button
     * to show the choice.
     */
    protected final boolean checkable;

    private final FontLoader typefaceProvider;

    protected String[] options;

    protected final LayoutInflater inflater;

    private int[] mappedValues;

    /**
     * -1 leaves every row unchecked unless some mapped value is -1.
     */
    private int selectedIndex = -1;

    public SelectableStringAdapter(
            @Provided Context context,
            @Provided Logger logger,
            @Provided ConfigManager configManager,
            @Provided FontLoader typefaceProvider,
            LayoutInflater inflater,
            String[] options,
            int[] mappedValues,
            boolean checkable) {
        super(context, logger);
        this.mappedValues = mappedValues;
        this.options = options;
        // A null options array becomes empty arrays for both fields, so getCount returns 0 instead
        // of throwing.
        if (options == null) {
            this.options = new String[]{};
            this.mappedValues = new int[]{};
        }
        this.typefaceProvider = typefaceProvider;
        this.inflater = inflater;
        this.checkable = checkable;
    }


    /**
     * Returns mappedValues[position] when the array reaches that index. Otherwise it logs and
     * returns the position unchanged, so a short mapping falls back to row numbers.
     */
    public int getMappedPosition(int position) {
        int mappedPosition;
        if ((mappedValues != null) && (mappedValues.length > position)) {
            mappedPosition = mappedValues[position];
        } else {
            logger.debug("SelectableStringAdapter", "be careful, no mapping, just return position");
            mappedPosition = position;
        }
        return mappedPosition;
    }

    /**
     * Returns the option text at the position, or an empty string when the array is too short.
     */
    public String getSelectedOptionValue(int position) {
        String value = "";
        if ((options != null) && (options.length > position)) {
            value = options[position];
        } else {
            logger.debug("SelectableStringAdapter", "getSelectedMappedOptionValue no item selected");
        }
        return value;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int i) {
        return options[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView checkedTextView = null;
        // A recycled view without a holder is reused rather than re-inflated, and only gains a
        // holder with its check text view.
        if (convertView == null || convertView.getTag() == null) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.selectable_list_item, null);
            ItemViewHolder holder = new ItemViewHolder(convertView);
            checkedTextView = (CheckedTextView) convertView.findViewById(com.evdavio.smartshow.R.id.title);
            if (!checkable) {
                checkedTextView.setCheckMarkDrawable(null);
            }
            holder.setSelectionView(checkedTextView);

            convertView.setTag(holder);
        }
        ItemViewHolder tags = (ItemViewHolder) convertView.getTag();
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radioBtn);
        if (tags != null) {
            View view = tags.getSelectionView();
            // The text size is read from a float dimension resource and applied in sp units on
            // every bind.
            if (view != null && view instanceof CheckedTextView) {
                TypedValue typedValue = new TypedValue();
                context.getResources().getValue(R.dimen.body_size_float, typedValue, true);
                checkedTextView = (CheckedTextView) tags.getSelectionView();
                checkedTextView.setText(options[position]);
                checkedTextView.setTypeface(typefaceProvider.loadTypeface("RobotoRegular.ttf"));
                checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, typedValue.getFloat());

            }
            // Both the check text and the radio button are set together, so a recycled row never
            // keeps a stale checked state.
            if (mappedValues != null) {
                if (selectedIndex == mappedValues[position]) {
                    checkedTextView.setChecked(true);
                    radioButton.setChecked(true);
                } else {
                    checkedTextView.setChecked(false);
                    radioButton.setChecked(false);
                }
            }
        }

        return convertView;
    }
}
