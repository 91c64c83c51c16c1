/*
 * Builds a list entry for a storage repository. It copies the repository's name, takes the device
 * display name and type from its client attributes, and remembers whether it is the default
 * repository.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import cache.validation.DescriptionListener;
import app.thumbnail2.ThumbnailItemView;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.ClientAttribute;

import java.util.List;

public class RepositoryDescriptionItem extends DescriptionItem {

	private static final long serialVersionUID = 1587325915515414073L;
	private boolean mIsDefault;

	public RepositoryDescriptionItem(Repository repository, boolean isDefault) {
		this.setRepoName(repository.getName());
		updateDeviceDisplayNameAndType(repository);
		this.mIsDefault = isDefault;
	}

	/**
	 * Scans every attribute and ignores names it does not match. A null list leaves both fields
	 * unset, and when a name repeats, the last occurrence wins.
	 */
	void updateDeviceDisplayNameAndType(Repository repo) {
		List<ClientAttribute> attributes = repo.getAttributes();
		if (attributes != null) {
			for (ClientAttribute clientAttribute : attributes) {
				String name = clientAttribute.getName();
				if ("deviceDisplayName".equals(name)) {
					setDeviceDisplayName(clientAttribute.getContent());
				} else if ("deviceType".equals(name)) {
					setDeviceType(clientAttribute.getContent());
				}
			}
		}
	}

	@Override
	public void acceptVisitor(DescriptionListener visitor, ThumbnailItemView itemView) {
		visitor.showRepository(this, itemView);
	}

}
