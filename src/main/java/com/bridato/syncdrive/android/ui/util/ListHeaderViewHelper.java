/*
 * Builds the views that sit above a file list: a column header, a row for the parent folder, the
 * item describing that parent folder, and the text of a go-back bar. Every icon it sizes gets
 * list_view_icon_size as its width, list_margin_x_short on the left and list_margin_short on the
 * right, so these rows line up with the list rows. Callers pass in the inflater and target views,
 * and the class keeps no per-call state.
 */
package com.bridato.syncdrive.android.ui.util;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.PathListQueryDto;
import com.minonia.syncdrive.btcloud.R;
import app.config4.FeatureManager;
import app.util2.PathUtils;
import javax.inject.Provider;

public class ListHeaderViewHelper {
    private final UiHelper resourceProvider;
    private final Provider<FeatureManager> featureProvider;

    /**
     * Constructs a new {@link ListHeaderViewHelper}.
     *
     * @param resourceProvider the resource provider.
     * @param featureProvider  the provider of the feature manager.
     */
    public ListHeaderViewHelper(final UiHelper resourceProvider,
                                final Provider<FeatureManager> featureProvider) {
        this.resourceProvider = resourceProvider;
        this.featureProvider = featureProvider;
    }

    /**
     * Inflates a header and appends it to the headerPlaceholder in contentView; if that
     * placeholder is missing, the header is built and then dropped. Each call adds one more child,
     * so calling it twice on the same content view shows two headers. Song queries (SONG or
     * SONG_WITH_SPECIFIC_ARTIST) use the music header layout unchanged; all other queries turn the
     * plain list-row layout into column labels.
     */
    public void populateHeader(final ListQueryDto query, final View contentView,
            final LayoutInflater inflater, final boolean isAboutPage) {
        boolean isMusic = "SONG".equals(query.getTypeOfItem())
                || "SONG_WITH_SPECIFIC_ARTIST".equals(query.getTypeOfItem());
        View vHeader;
        if (isMusic) {
            vHeader = inflater.inflate(R.layout.music_header_fragment, null);
        }
        else {
            vHeader = inflater.inflate(R.layout.no_frames_list_item, null);

            // The title and description views must exist in the row layout because they are used
            // without a null check, while date, length, size and selection are optional.
            final TextView vName = vHeader.findViewById(com.evdavio.smartshow.R.id.title);
            vName.setTypeface(vName.getTypeface(), Typeface.BOLD);
            vName.setText(R.string.header_name);
            vName.setTextSize(14);

            final TextView vDate = vHeader.findViewById(R.id.date);
            if (vDate != null) {
                vDate.setTypeface(vDate.getTypeface(), Typeface.BOLD);
                vDate.setTextSize(14);
                vDate.setText(R.string.header_date_modified);
            }

            final TextView vSize = vHeader.findViewById(R.id.length);
            if (vSize != null) {
                vSize.setTypeface(vSize.getTypeface(), Typeface.BOLD);
                vSize.setTextSize(14);
                vSize.setText(R.string.header_size);
            }
            final TextView desc = vHeader.findViewById(R.id.description);
            desc.setText("");
            final TextView lowerDate = vHeader.findViewById(R.id.size);
            if (lowerDate != null) {
                lowerDate.setVisibility(View.GONE);
            }
            // The icon is set to INVISIBLE rather than GONE so it still takes its width and
            // margins, which keeps the label columns in line with the icons of the rows below.
            final ImageView icon = vHeader.findViewById(com.evdavio.smartshow.R.id.icon);
            final LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                    resourceProvider.getDimensionRounded(R.dimen.list_view_icon_size), 10);
            mParam.setMargins(
                    resourceProvider.getDimensionRounded(R.dimen.list_margin_x_short), 0,
                    resourceProvider.getDimensionRounded(R.dimen.list_margin_short), 0);
            icon.setLayoutParams(mParam);
            icon.setVisibility(View.INVISIBLE);
            // Keep the header aligned with the rows but hide its selection indicator
            if (isAboutPage) {
                final View selection = vHeader.findViewById(R.id.selection);
                if (selection != null) {
                    selection.setVisibility(View.INVISIBLE);
                }
            }
        }
        final ViewGroup headerPlaceholder = contentView.findViewById(R.id.headerPlaceholder);
        if (headerPlaceholder != null) {
            headerPlaceholder.addView(vHeader);
        }
    }

    /**
     * Returns a new, unattached row that shows the parent folder's title with the parent-folder
     * icon. Description and length must be present in the layout and size is optional; all three
     * are hidden so only the title shows.
     */
    public View inflateFolderView(final LayoutInflater inflater,
                                   final FolderDescriptionItem parent) {
        View vFolder = inflater.inflate(R.layout.no_frames_list_item, null);
        final TextView vName = (TextView)vFolder.findViewById(com.evdavio.smartshow.R.id.title);
        vName.setText(parent.getTitle());
        final TextView desc = (TextView)vFolder.findViewById(R.id.description);
        desc.setVisibility(View.GONE);
        final TextView lowerDate = (TextView)vFolder.findViewById(R.id.length);
        lowerDate.setVisibility(View.GONE);
        View upperDate = vFolder.findViewById(R.id.size);
        if (upperDate != null) {
            upperDate.setVisibility(View.GONE);
        }
        final ImageView icon = (ImageView)vFolder.findViewById(com.evdavio.smartshow.R.id.icon);
        final LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                resourceProvider.getDimensionRounded(R.dimen.list_view_icon_size),
                resourceProvider.getDimensionRounded(R.dimen.list_view_icon_size));
        mParam.setMargins(
                resourceProvider.getDimensionRounded(R.dimen.list_margin_x_short), 0,
                resourceProvider.getDimensionRounded(R.dimen.list_margin_short), 0);
        icon.setLayoutParams(mParam);
        icon.setImageResource(R.drawable.asset_filetype_parent);

        return vFolder;
    }

    /**
     * The query must be a PathListQueryDto, or the cast throws ClassCastException. Path "/" always
     * gets the all-files screen title, whatever screenTitle is; any other path keeps screenTitle;
     * a null or empty result from either becomes "/". For example, path "/docs" with screenTitle
     * "" yields the title "/".
     */
    public FolderDescriptionItem createFolderDescriptionItem(
            final ListQueryDto query, final String screenTitle) {

        // Reads the showMyPrefix flag through the provider each time an item is built.
        final FolderDescriptionItem parentItem = new FolderDescriptionItem(
                2,
                featureProvider.get().isFeatureEnabled(
                        "showMyPrefix"));
        final String parentPath = ((PathListQueryDto)query).getPath();

        String title = screenTitle;
        if ("/".equals(parentPath)) {
            title = resourceProvider.getText(R.string.screen_title_all_files).toString();
        }
        parentItem.setParentPath(parentPath);
        parentItem.setRepoName(query.getRepoName());
        if (title == null || title.isEmpty()) {
            title = "/";
        }
        parentItem.setTitle(title);
        return parentItem;
    }

    /**
     * Writes the go-back text into the goback_path view of fragment and sizes its icon like the
     * list rows. Empty inputs become "/" before PathUtils.getRelativePath runs. Afterwards all
     * leading slashes are dropped, the header_top label is prepended with one slash, and all
     * trailing slashes are trimmed. For example, a relative path of "/" becomes the label plus
     * "/", which trimming reduces to the label alone.
     */
    public void bindGoBackPath(final ListQueryDto dto,  final LinearLayout fragment,
                               final String currentDir) {
        String destPath = ((PathListQueryDto) dto).getPath();
        if (destPath.isEmpty()) {
            destPath = "/";
        }
        String relativePath = currentDir;
        if (relativePath == null || relativePath.isEmpty()) {
            relativePath = "/";
        }

        relativePath = PathUtils.getRelativePath(relativePath, destPath);

        while (relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }

        String path = resourceProvider.getText(R.string.header_top)
                + "/" + relativePath;
        // When the relative part is empty, this loop also strips any slashes that end the
        // header_top text itself.
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        final TextView pathTextView = (TextView)fragment.findViewById(R.id.goback_path);
        pathTextView.setText(path);
        final ImageView icon = fragment.findViewById(com.evdavio.smartshow.R.id.icon);
        final LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                resourceProvider.getDimensionRounded(R.dimen.list_view_icon_size),
                resourceProvider.getDimensionRounded(R.dimen.list_view_icon_size));
        mParam.setMargins(
                resourceProvider.getDimensionRounded(R.dimen.list_margin_x_short), 0,
                resourceProvider.getDimensionRounded(R.dimen.list_margin_short), 0);
        icon.setLayoutParams(mParam);
        icon.setImageResource(R.drawable.asset_filetype_parent);
    }
}
