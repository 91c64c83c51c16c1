/*
 * Shows a banner while the "waiting_for_wifi" preference is true and keeps it in step as that
 * preference changes. onActivityCreated applies the current value and then registers the fragment
 * as a shared-preference listener. Each change to that key runs a prebuilt show or hide runnable
 * on the UI thread, and onDestroy unregisters the listener. Tapping the banner asks the injected
 * factory to show the "err_backup_on_mobile" warning. settings, textBinder and backupErrorHandler
 * are injected fields and must be set before the lifecycle callbacks that use them.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.PreferenceStore;
import app.warning.LargeFileWarningIntentFactory;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.syncdrive.btcloud.R;

public class WaitingForWifiFragment extends SyncBaseFragment
                            implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	

	/**
	 * Both runnables are built once in the constructor and reused for every preference change, so
	 * no object is allocated per event.
	 */
	private Runnable showRunnable;
	private Runnable hideRunnable;
	
	LargeFileWarningIntentFactory backupErrorHandler;

    PreferenceStore settings;
    
	ApplicationLabelFormatter textBinder;
	
	
	public WaitingForWifiFragment(){
        super();
        this.showRunnable = new ShowWifiViewRunnable(this);
        this.hideRunnable = new HideWifiViewRunnable(this);
    }

    /**
     * Does nothing when the view is not created yet or already destroyed, which also covers a
     * runnable that arrives late.
     */
    protected void setViewVisibility(int visibility) {
        View parent = this.getView();
        if (parent != null){
            parent.setVisibility(visibility);
        }
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		 
        // The initial state is applied before registering, so later changes only need to react to
        // transitions.
        if(this.settings.getBoolean2("waiting_for_wifi")){
            this.mLog.d("WaitingForWifiFragment", "onCreateView:VISIBLE");
            setViewVisibility(View.VISIBLE);
        }else{
            this.mLog.d("WaitingForWifiFragment", "onCreateView:GONE");
            setViewVisibility(View.GONE);
        }	
        // Must be paired with the unregistration in onDestroy, or preference changes keep reaching
        // a destroyed fragment.
        this.settings.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		backupErrorHandler.showWarning2(getActivity(), "err_backup_on_mobile");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.waiting_for_wifi, null);
		TextView text = (TextView) rootView.findViewById(com.evdavio.smartshow.R.id.text);
        // The injected formatter fills the banner text before the view is returned.
        textBinder.applyLabelToView(text);
		rootView.setOnClickListener(this);		     
		
		return rootView;
	}
	

    @Override
    public void onDestroy() {
        // Guards against settings never having been injected, so destroy still completes.
        if(null != this.settings){
            this.settings.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onDestroy();
    }
	
	
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.mLog.d("WaitingForWifiFragment", "onSharedPreferenceChanged:%s", key);
		final Activity activity = getActivity();
		// A detached fragment has no activity to run on; the change is then only logged and the
		// banner is not updated.
		if (null != activity ){
		    if ("waiting_for_wifi".equals(key)){
    	        // Read with default false, so a removed key hides the banner.
    	        if (sharedPreferences.getBoolean("waiting_for_wifi", false)){
    		        // runOnUiThread runs the runnable at once when already on the UI thread, and
    		        // posts it otherwise.
    		        activity.runOnUiThread(this.showRunnable);
    	        }else{
    	            activity.runOnUiThread(this.hideRunnable);
    	        }   
    	    }
		}else{
		    this.mLog.d("WaitingForWifiFragment", "onSharedPreferenceChanged:activity is null!");
		}		
    }
}
