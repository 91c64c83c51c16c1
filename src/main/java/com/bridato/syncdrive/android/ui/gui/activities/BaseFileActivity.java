/*
 * Base for file activities. On creation it reads the adapter type and group key from the launch
 * intent, resolves the group item through mGroupDescriptionItemManager and registers with the
 * ShareStatusManager held in registrar. On destruction it unregisters and cancels the task in
 * currentAction when its type code and class are recognised. FileActivityInjector writes
 * registrar, logger and the providers; registrar must be set before onCreate and logger before any
 * lifecycle logging. Task progress callbacks are ignored.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import app.album.action.DeleteFileDialog;
import app.album.action.DeletePlaylistsAction;
import app.album.action.ItemDetailsPresenter;
import app.bundle.BundleBuilder;
import collage.CollageUtil;
import app.config.PreferenceStore;
import content.ContentClient;
import javax.inject.Provider;
import app.sharing.ShareStatusManager;
import provider.instance.SlideshowKeys;
import transfer.BundleTask;
import transfer.BundleTaskListener;

/**
 * This class is the base class for many sub file activity classes. It handles/defines the basic configuration of the activity.
 */
public abstract class BaseFileActivity 
        extends AbstractLauncherActivity 
        implements BundleTaskListener, ShareStatusManager.ShareStatusListener 
{
    protected Logger logger;

    protected SlideshowKeys actionHelper;

    protected PreferenceStore configHelper;

    public CopyrightWarningHelper uiUtils;

    Provider<BundleBuilder> bundleBuilderProvider;

    Long groupId;

    GroupDescriptionItem groupDescriptionItem;

    String name;

    String path;

    String source;

    String target;

    String description;

    /**
     * The task that onDestroy tries to cancel. Only type 4 as ItemDetailsPresenter and type 1 as
     * DeleteFileDialog or DeletePlaylistsAction are cancelled; any other task is left alone.
     */
    BundleTask currentAction;

    String parentPath;

    protected String adapterType;

    String groupDescriptionItemKey;

    boolean pendingRefresh;

    ShareStatusManager registrar;

    Provider<CollageUtil> settingsProvider;

    Provider<ContentClient> contentProvider;

    Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;

    boolean active = true;

    /**
     * Flags the activity result as refreshed after a delete action and returns the result intent.
     * 
     * @param resultCode
     */
    Intent setRefreshStatus2( final int resultCode )
    {
        logger.debug( "gui.activities.AbstractFileActivity", "setRefreshStatus()" );
        final Intent intent = new Intent();
        intent.putExtra( "refresh", true );
        getIntent().putExtra( "refresh", true );
        intent.putExtra( "delete action", true );
        getIntent().putExtra( "delete action", true );
        setResult( resultCode, intent );
        return intent;
    }

    @Override
    protected void onCreate( final Bundle bundle ) 
    {
        super.onCreate( bundle );
        
        // When getExited() is true, onCreate stops before extras are read or the listener is
        // added. onDestroy checks the same flag and then skips removeListener, so add and remove
        // stay paired as long as the flag does not change in between.
        if( getExited() )
        {
            return;
        }
        
        // getExtras() returns null when the intent carries no extras, so starting this activity
        // without any extra throws NullPointerException here. A missing key only yields null.
        adapterType = getIntent().getExtras().getString( "adapter_type" );
        groupDescriptionItemKey = 
                        getIntent().getExtras().getString( "group_description_item_key" );
        
        // For adapter_type "TYPE_STORY_WITH_SPECIFIC_SCENES", whatever the key, or when no key was
        // passed, the lookup is skipped and groupDescriptionItem stays null.
        if( !"TYPE_STORY_WITH_SPECIFIC_SCENES".equals( adapterType )
                && groupDescriptionItemKey != null ) 
        {
            groupDescriptionItem = mGroupDescriptionItemManager.get( groupDescriptionItemKey );
        }
        
        registrar.addListener( this );
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        
        if( getExited() )
        {
            return;
        }
        
        registrar.removeListener( this );
        
        if( null != currentAction ) 
        {
            logger.debug( "gui.activities.AbstractFileActivity",
                          "cancelActions(), mCurrentAction= %d", currentAction.getType());
            
            // Only codes 4 and 1 are handled, and the instanceof checks leave a task alone when
            // its type code comes with an unexpected class.
            switch( currentAction.getType() ) 
            {
            case 4:
                if( currentAction instanceof ItemDetailsPresenter ) {
                    final ItemDetailsPresenter action = 
                                                (ItemDetailsPresenter) currentAction;
                    
                    action.cancelQuery();
                }
                break;
                
            case 1:
                if( currentAction instanceof DeleteFileDialog ) 
                {
                    final DeleteFileDialog action = 
                                               (DeleteFileDialog) currentAction;
                    
                    action.cancel();
                }
                else if( currentAction instanceof DeletePlaylistsAction ) 
                {
                    final DeletePlaylistsAction action = 
                                            (DeletePlaylistsAction) currentAction;
                    action.cancel();
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() 
    {
        logger.debug( "gui.activities.AbstractFileActivity", "onPause()" );
        super.onPause();
    }

    @Override
    protected void onResume() 
    {
        logger.debug( "gui.activities.AbstractFileActivity", "onResume()" );
        super.onResume();
    }

    /**
     * Progress values are dropped here.
     */
    @Override
    public void onTaskUpdated( final BundleTask task, final int progress ) 
    {
        // No operation
    }
}
