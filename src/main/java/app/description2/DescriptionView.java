/*
 * Contract for a screen showing description content: activity, title, extras, content type, path
 * queries, refresh, loading state, selection mode and close requests.
 */
package app.description2;

import android.app.Activity;
import android.os.Bundle;

import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;

public interface DescriptionView {

    void setSelectionMode(boolean selectionMode);

    Activity getActivity();

    CharSequence getTitle();

    Bundle getExtras();

    QueryDto createQuery(String path);

    void refresh();

    boolean isLoading();

    void onCloseRequested();

    String getContentType();

}
