package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;

import java.util.Collections;
import java.util.List;

/**
 * This model defines the repository item for file which is to be uploaded/downloaded.
 * 
 * 
 */
public class ItemRepositoryQuery {
		
	public static final String REPO_LINK = "/" + "repository" + "/";

	private String name;

	private String type;

	/**
	 * Defaults to an immutable empty list, so it cannot be added to until setRepoList replaces it.
	 */
	private List<String> repoList = Collections.emptyList();

	@Override
	public boolean equals(Object o) {
		if (o instanceof ItemRepositoryQuery) {
			// Compares names only, and throws if this name is null; hashCode is not overridden to
			// match.
			return name.equals(((ItemRepositoryQuery) o).getName());
		}
		return false;
	}

	/**
	 * Gets the name of the repository item.
	 * 
	 * @return The name of the repository item.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the repository list.
	 * 
	 * @return the repository items.
	 */
	public List<String> getRepoList() {
		return repoList;
	}

	/**
	 * Gets the type of the repository item.
	 * 
	 * @return The type of the repository item.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the path of the repository item.
	 * 
	 * @param path The path of repository located in the server. 
	 * @throws DvtException Exception for any erroneous URL.
	 */
	public void setName(Path path) throws DvtException {
		int index = 0;

		if ((path == null) || (path.getPath() == null)) {
			throw new DvtException("ERR_DL_0002",
					"Parameters of repository are not correct");
		}
		String repoPath = path.getPath();
		// Find the link starting position of repository content.
		index = repoPath.indexOf(REPO_LINK);
		// A path starting at index 0 with "/repository/" is skipped as well as one lacking it, and
		// in both cases the name stays unchanged.
		if (index > 0) {
			index = index + REPO_LINK.length();
			// Find the link ending position of repository content.
			int indexEnd = repoPath.indexOf('/', index);
			if (indexEnd < 0) {
				indexEnd = repoPath.length();
			}
			// Takes the segment after "/repository/", e.g. "/x/repository/photos/a" gives
			// "photos"; when no '/' follows, the rest of the path is the name.
			name = repoPath.substring(index, indexEnd);
		}
	}

	/**
	 * Setter for the repository list.
	 * 
	 * @param list List of repository items.
	 */
	public void setRepoList(List<String> list) {
		this.repoList = list;
	}

	/**
	 * Sets the type of repository.
	 * 
	 * @param type String which represents the type of the repository.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Sets the name of the repository.
	 * 
	 * @param repo String which represents the name of the repository.
	 */
	public void setName(String repo) {
		this.name = repo;

	}
}
