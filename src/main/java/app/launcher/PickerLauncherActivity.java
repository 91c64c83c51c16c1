/*
 * Base activity that hosts a single data fragment, which subclasses supply through createFragment.
 * replaceFragment swaps that fragment into R.id.fragment_container, copies its arguments into the
 * activity intent and saves them under the action tag. refreshViews and setUpViews route every
 * refresh through refreshFragment, which does nothing until a fragment exists. The back key is
 * first offered to the fragment to clear a selection, and an intent launched as a content picker
 * skips the usual application-state check.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import app.description2.DescriptionView;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.minonia.syncdrive.btcloud.R;

public abstract class PickerLauncherActivity extends AbstractLauncherActivity implements DescriptionView
{
    protected AbstractDataFragment<DescriptionItem> fragment;

    /**
     * mWaitForAuth is cleared only when a fragment was refreshed; with no fragment the flag keeps
     * its value.
     */
    private void refreshFragment(AbstractDataFragment.FragmentRefreshRequest refreshRequest)
    {
        if (this.fragment != null)
        {
            this.fragment.refreshContent(refreshRequest);
            this.mWaitForAuth = false;
        }

    }

    @Override
    public boolean isLoading()
    {
        return true;
    }

    public String getScreenTitle()
    {
        return null;
    }

    @Override
    public void setSelectionMode(boolean mode)
    {
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Back is consumed only on key-up and only when the fragment reports that it cleared a
        // selection; otherwise the default handling runs.
        if ((event != null) && (KeyEvent.ACTION_UP == event.getAction()) && (KeyEvent.KEYCODE_BACK == event.getKeyCode()) && (this.fragment != null) && (this.fragment.clearSelectionIfNeeded()))
        {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState appState)
    {
        Intent mIntent = getIntent();
        // A missing extra reads as false, so ordinary launches fall through to the base check.
        boolean isPicker = mIntent.getBooleanExtra("is_picker_for_get_content",false);
        if(isPicker){
            // Picker launches are accepted whatever appState holds, after setting
            // mResetAppStateToRunning.
            mResetAppStateToRunning = true;
            return true;
        }else
        return super.isApplicationStateValidForActivity(appState);
    }

    protected abstract AbstractDataFragment<DescriptionItem> createFragment(Bundle arg1);

    @Override
    protected void refreshViews(boolean showPopup)
    {
        refreshFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
    }

    @Override
    public void replaceFragment(Bundle fragmentArguments){
        String id = fragmentArguments.getString("adapter_type");
        fragment = createFragment(fragmentArguments);
        // The extras now mirror the new fragment's arguments, which is what the state save below
        // stores.
        getIntent().replaceExtras(fragmentArguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations( R.anim.norvinia_fade_in, R.anim.norvinia_fade_out);
        transaction.replace(R.id.fragment_container, fragment, null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
        // State is saved only when a handler exists and the action tag is not the empty string.
        if(( mActivityStateHandler != null)&& ( !"".equals( getActionTag() ))){
            mActivityStateHandler.saveState(getActionTag(), getIntent().getExtras());
        }
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage authResponseStage,
                                            boolean isOnlineMode) {
        // Once the UI is initialised and authentication fully passed, existing content is
        // refreshed. Otherwise, in online mode, a reload-if-required happens only once, because
        // mOfflineModeRefreshed is set before the first such refresh and blocks later ones.
        if (mUIInitialised
                && (Constants.AuthResponseStage.ALL_PASS == authResponseStage)) {
            refreshFragment(
                    AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING);
        } else {
            if (isOnlineMode) {
                if (!mOfflineModeRefreshed) {
                    mOfflineModeRefreshed = true;
                    refreshFragment(
                            AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
                }
            }
        }
    }

    @Override
    public QueryDto createQuery(String s)
    {
        return null;
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void onCloseRequested()
    {
    }

    @Override
    public String getContentType()
    {
        return null;
    }
}
