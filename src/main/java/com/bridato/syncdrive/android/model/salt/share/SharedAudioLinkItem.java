/*
 * An audio link item for shared content. It keeps a ShareLinkItem built from the share id plus the
 * same token, size, AUDIO type, builder and configuration. It forwards the one-argument original
 * link and the thumbnail link to that item. The two-argument link methods are still those of
 * AudioLinkItem and do not use the share id.
 */
package com.bridato.syncdrive.android.model.salt.share;

import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.bridato.syncdrive.android.model.gui.description.dto.ShareLinkItem;
import com.bridato.syncdrive.android.model.salt.AudioLinkItem;
import com.minonia.salt.LinkBuilder;

import saltconfig.SaltConfigurable;

public class SharedAudioLinkItem extends AudioLinkItem {

    private static final long serialVersionUID = 1L;

    ShareLinkItem shareLinkItem;

    public SharedAudioLinkItem(String aShareId, String aToken, int aWidth, int aHeight,
                               LinkBuilder aLinkProvider, SaltConfigurable config) {
        super(aToken, aWidth, aHeight, aLinkProvider, config);
        shareLinkItem = new ShareLinkItem(aShareId, aToken, aWidth, aHeight, LinkItem.MediaType.AUDIO, aLinkProvider, config);
    }

    @Override
    public String getOriginalResourceLink(String aAuthHeader) {
        return shareLinkItem.getOriginalResourceLink(aAuthHeader);
    }

    @Override
    public String getThumbnailLink(int aWidth, int aHeight) {
        return shareLinkItem.getThumbnailLink(aWidth, aHeight);
    }

}
