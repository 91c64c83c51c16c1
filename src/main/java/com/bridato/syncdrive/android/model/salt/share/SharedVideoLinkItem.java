/*
 * A video link item for shared content. It forwards the one-argument original link, the thumbnail
 * link, the validity check and equality to a ShareLinkItem. That item is built from the share id
 * with the same token, size, builder, configuration and type VIDEO. getCastLink and the
 * two-argument link methods stay those of VideoLinkItem and do not use the share id.
 */
package com.bridato.syncdrive.android.model.salt.share;

import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.bridato.syncdrive.android.model.gui.description.dto.ShareLinkItem;
import com.bridato.syncdrive.android.model.salt.VideoLinkItem;
import com.minonia.salt.LinkBuilder;

import saltconfig.SaltConfigurable;

public class SharedVideoLinkItem extends VideoLinkItem {

    private static final long serialVersionUID = 1L;

    ShareLinkItem shareLinkItem;

    public SharedVideoLinkItem(String aShareId, String aToken, int aWidth, int aHeight,
                               LinkBuilder aLinkProvider, SaltConfigurable config) {
        super(aToken, aWidth, aHeight, aLinkProvider, config);
        shareLinkItem = new ShareLinkItem(aShareId, aToken, aWidth, aHeight, LinkItem.MediaType.VIDEO, aLinkProvider, config);
    }

    @Override
    public boolean equals(Object other) {
        // Equality follows the wrapped ShareLinkItem's own equals applied to other, not this
        // object's fields.
        return shareLinkItem.equals(other);
    }

    @Override
    public String getOriginalResourceLink(String aAuthHeader) {
        return shareLinkItem.getOriginalResourceLink(aAuthHeader);
    }

    @Override
    public String getThumbnailLink(int aWidth, int aHeight) {
        return shareLinkItem.getThumbnailLink(aWidth, aHeight);
    }

    @Override
    public boolean isValid() {
        return shareLinkItem.isValid();
    }

}
