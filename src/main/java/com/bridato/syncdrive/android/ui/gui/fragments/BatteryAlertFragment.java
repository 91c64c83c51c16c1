/*
 * Shows a dismissible alert banner that reuses the waiting-for-wifi layout, with separate text for
 * tablet and phone layouts, and keeps it hidden once the user closes it. onCreateView builds the
 * views and wires the close button; onActivityCreated then sets visibility from the stored
 * "user_battery_message_dismissed" flag. Closing hides the view and stores the flag as true, so
 * later instances start hidden. settings must be injected before onActivityCreated.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.config.PreferenceStore;
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView;
import com.minonia.syncdrive.btcloud.R;

public class BatteryAlertFragment extends SyncBaseFragment implements View.OnClickListener {
    
    ImageView iconView;
    
    FontTextView textView;
    
    ImageButton closeButton;
    
    PreferenceStore settings;


    /**
     * getView() is null before onCreateView or after the view is destroyed; the call is then a
     * no-op instead of a crash.
     */
    protected void setViewVisibility(int visibility) {
        View parent = this.getView();
        if (parent != null){
            parent.setVisibility(visibility);
        }
    }
    
    /**
     * Runs after onCreateView, so the root view already exists and the stored flag can be applied
     * to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {	
        super.onActivityCreated(savedInstanceState);
        boolean isUserBatteryMessageDismissed = this.settings.getBoolean2("user_battery_message_dismissed");
        this.mLog.d("InitialSyncAlertFragment", "onActivityCreated isUserBatteryMessageDismissed:" + isUserBatteryMessageDismissed);
        if (isUserBatteryMessageDismissed){
            setViewVisibility(View.GONE);
        }else{
            setViewVisibility(View.VISIBLE);
        }  
    }

    @Override
    public void onClick(View v) {      
    	setViewVisibility(View.GONE);
        // The view is hidden first so the banner disappears at once, then the flag is stored so
        // the dismissal outlasts this fragment.
        this.settings.putBoolean("user_battery_message_dismissed", true);
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root ignores the layout parameters on the layout's root element;
        // the fragment's container supplies them when the view is attached.
        View rootView = inflater.inflate(R.layout.waiting_for_wifi, null);
        this.textView = (FontTextView) rootView.findViewById(com.evdavio.smartshow.R.id.text);
        this.iconView = (ImageView) rootView.findViewById(com.evdavio.smartshow.R.id.icon);
        this.closeButton = (ImageButton) rootView.findViewById(R.id.imageViewClose);
        // The close button is forced visible in code here.
        this.closeButton.setVisibility(View.VISIBLE);
        
        this.closeButton.setOnClickListener(this);
        if(this.showTabletUI()){
            this.textView.setText(R.string.first_time_backup_alert_tablet);
        }else{
            this.textView.setText(R.string.first_time_backup_alert);
        }
        
        this.iconView.setImageResource(R.drawable.asset_notification_alert);
        // Only left and top padding are set from dimension resources; right and bottom are 0.
        this.iconView.setPadding(this.getResources().getDimensionPixelSize(R.dimen.cast_wifi_icon_padding), 
                this.getResources().getDimensionPixelSize(R.dimen.waiting_for_wifi_icon_top), 0, 0);
        return rootView;
    }

}
