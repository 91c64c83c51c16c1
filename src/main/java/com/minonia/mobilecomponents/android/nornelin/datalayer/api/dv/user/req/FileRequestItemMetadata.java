package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import java.util.List;

/**
 * This model holds the meta information of a resource stored on DV.
 * 
 *
 */
public class FileRequestItemMetadata extends FileRequestItem {

	/**The checksum of a file.*/
	private String checkSum;

	/** The content created request associated with this media file.*/
	private ContentCreateRequest contentCreateRequest;

	/** The content token which represents a DV specific token associated with a file.*/
	private List<String> contentTokens;

	/** The item query of this media file.*/
	private ItemRepositoryQuery repoQuery;

	/**
	 * @return The checksum for the file.
	 */
	public String getChecksum() {
		// Kept separately from the checksum field of ContentRequest.
		return checkSum;
	}

	/**
	 * @return The {@link ContentCreateRequest} object.
	 */
	public ContentCreateRequest getContentCreateRequest() {
		// Null unless set, since no request is created here.
		return contentCreateRequest;
	}

	/**
	 * Gets the list of content tokens.
	 * 
	 * @return The list of tokens.
	 */
	public List<String> getContentTokens() {
		// The list is shared by reference with the caller.
		return contentTokens;
	}

	/**
	 * Gets the repository url of the media file.
	 * 
	 * @return The query representing the repository in the server.
	 */
	public ItemRepositoryQuery getRepoQuery() {
		return repoQuery;
	}

	/**
	 * Sets the checksum for a specific file.
	 * 
	 * @param checkSum String which represents the checksum of a file.
	 */
	public void setChecksum(String checkSum) {
		this.checkSum = checkSum;
	}

	/**
	 * Sets the {@link ContentCreateRequest} object.
	 * 
	 * @param createReq The {@link ContentCreateRequest} object.
	 */
	public void setContentCreateRequest(ContentCreateRequest createReq) {
		this.contentCreateRequest = createReq;
	}

	/**
	 * Sets the list of content tokens.
	 * 
	 * @param tokenList The list of content tokens.
	 */
	public void setContentTokens(List<String> tokenList) {
		this.contentTokens = tokenList;
	}

	/**
	 * Sets the repository
	 * 
	 * @param query The repository query for querying the resource.
	 */
	public void setRepoQuery(ItemRepositoryQuery query) {
		this.repoQuery = query;
	}
}
