/*
 * Declares asset lookups against a Context, driven by a ListQueryDto: fetch the latest items as a
 * LatestItemsContainer or as a raw Cursor, and map a Cursor to an AssetFolderItem. Only the two
 * query methods declare AssetException.
 */
package app.assets;

import android.content.Context;
import android.database.Cursor;

import com.minonia.mobilecomponents.android.assetscanner.exception.AssetException;
import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto;

import cloud.zalneren.AssetFolderItem;
import app.media.LatestItemsContainer;

public interface AssetQueryApi {
    LatestItemsContainer queryLatest(Context context, ListQueryDto listQueryDto) throws AssetException;

    Cursor queryCursor(Context context, ListQueryDto listQueryDto) throws AssetException;

    AssetFolderItem toItem(Cursor cursor, ListQueryDto listQueryDto, Context context, boolean isInternalDebug);
}
