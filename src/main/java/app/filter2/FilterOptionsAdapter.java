/*
 * Backs a list of checkable filter options, one row per string. Checked state lives in a
 * SparseBooleanArray keyed by each row's mapped value from positionMapping rather than by row
 * index. getView reads those states to tick rows, checkAll and setCheckedStates write them, and
 * getSelectedFilterDataModelItems maps keys back to rows to get labels.
 */
package app.filter2;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;

import app.config4.ConfigManager;
import app.filter.model.FilterDataModel;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.ui.adapters.BaseContextAdapter;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import list.viewholder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

@AutoFactory(allowSubclasses=true)
public class FilterOptionsAdapter extends BaseContextAdapter {
	private static final String TAG = FilterOptionsAdapter.class.getSimpleName();
	/**
	 * Holds a mapped value, not a row index; -1 matches no row unless positionMapping contains -1.
	 */
	private int selectedPosition = -1;
	private final Logger logger;
	SparseBooleanArray checkedStates;
	/**
	 * Row-to-key table: with {5, 9}, row 1's check is stored under key 9.
	 */
	private int []positionMapping;
    protected String[] filterOptionValues;
    protected final LayoutInflater inflater;

	public FilterOptionsAdapter(@Provided Context context,
								@Provided Logger logger,
								@Provided ConfigManager appSessionData,
								LayoutInflater inflater,
								String[] filterOptionValues,
                                int[] positionMapping ) {
		super(context, logger);
		this.logger = logger;
		this.positionMapping = positionMapping;

        this.filterOptionValues = filterOptionValues;

        this.inflater = inflater;
        // Fall back to empty arrays when no values are passed
        if(filterOptionValues == null) {
            this.filterOptionValues = new String[0];
            this.positionMapping = new int[0];
        }
		checkedStates = new SparseBooleanArray(this.filterOptionValues.length);
	}
	
	public String getFilterValueFromPosition(int position) {
        // Positions past the end log an error and yield an empty label rather than throwing.
        if(filterOptionValues != null && filterOptionValues.length > position) {
            return filterOptionValues[position];
		} else {
			logger.error(TAG, "getFilterOptionValueFromPosition no item selected");
			return "";
		}
	}

	
	public int getMappedPosition(int position) {
		if(positionMapping != null && positionMapping.length > position) {
			return positionMapping[position];
		}
		logger.error(TAG, "No mapping, just return position");
		return position;
	}

	/**
	 * The label comes from the row whose mapped position is the stored key, and the id is that key.
	 */
	public List<FilterDataModel> getSelectedFilterDataModelItems()
	{
		List<FilterDataModel> fmList = new ArrayList<FilterDataModel>();
		// Walks every stored key, skipping those stored as false. With values {"A","B"}, mapping
		// {5,9} and key 9 true, the row lookup gives 1, so the model gets label "B" and id 9.
		for (int i = 0; i < checkedStates.size(); i++) {
			if(checkedStates.valueAt(i)) {
				FilterDataModel model = new FilterDataModel(getFilterValueFromPosition(getRowForMappedPosition(checkedStates.keyAt(i))), checkedStates.keyAt(i));
		         fmList.add(model);
			}
		}
		logger.debug(TAG, " filtered Items: %s", fmList);
		return fmList;
	}
	
	public SparseBooleanArray getSelectedFilterSparseArray() {
		return checkedStates;
	}

	/**
	 * Reverse of getMappedPosition by linear search; returns the first matching row, or the key
	 * itself when no row maps to it.
	 */
	private int getRowForMappedPosition(int mappedPosition) {
		if(positionMapping != null) {
			for(int p = 0; p < positionMapping.length; p++) {
				if(positionMapping[p] == mappedPosition) {
					return p;
				}
			}
		}
		return mappedPosition;
	}

	public void checkAll()
	{
		if(positionMapping != null){
			for(int position : positionMapping) {
					this.selectedPosition = -1;
					checkedStates.put(position, true);
			}
		}
	}
	
	public void setCheckedStates(SparseBooleanArray checked) {
		// An empty array is ignored so the current states survive; otherwise the caller's array is
		// kept by reference, not copied.
		if(checked.size() > 0){
			checkedStates = checked;
		}
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

    @Override
    public int getCount() {
		return filterOptionValues != null ? filterOptionValues.length:0;
	}

    @Override
    public Object getItem(int pos) {
		return filterOptionValues != null ? filterOptionValues[pos]:"";
	}

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view without a holder tag gets one attached; a null convertView is inflated
		// first, without a parent.
		if(view == null || view.getTag() == null){
			if(view == null){
				view = inflater.inflate(R.layout.filter_options_list_item, null);
			}
			ItemViewHolder viewHolder = new ItemViewHolder(view);
			viewHolder.setSelectionView((CheckedTextView)view.findViewById(com.evdavio.smartshow.R.id.title));			
			view.setTag(viewHolder);
		}
		ItemViewHolder itemHolder = (ItemViewHolder)view.getTag();
		
		CheckBox checkbox = view.findViewById(R.id.checkbox);
		CheckedTextView tv = null;
		if(itemHolder != null) {
			if ((itemHolder.getSelectionView() != null) && (itemHolder.getSelectionView() instanceof CheckedTextView)) {
				tv = ((CheckedTextView) itemHolder.getSelectionView());
				tv.setText(filterOptionValues != null ? filterOptionValues[position] : "");
			}
			if(positionMapping != null) {
				boolean item_checked = false;
				final int wsize = checkedStates.size();
				// For the row holding selectedPosition: with stored states it shows the stored
				// value (false when the key is absent), and with none it ticks only the text view.
				// Other rows show their stored value, or an unticked text view when nothing is
				// stored.
				if(selectedPosition == positionMapping[position] ) {
					if (wsize > 0) {
						item_checked = checkedStates.get(selectedPosition);
						if (tv != null)
							tv.setChecked(item_checked);
						checkbox.setChecked(item_checked);
					} else {
						if (tv != null)
							tv.setChecked(true);
					}
				} else {
					if(wsize > 0) {
						item_checked = checkedStates.get(getMappedPosition(position));
						if (tv != null)
							tv.setChecked(item_checked);
						checkbox.setChecked(item_checked);
					}else {
						if (tv != null)
							tv.setChecked(false);
					}
				}
			}
		}
		return view;
	}
}
