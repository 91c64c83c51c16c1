/*
 * Simple XML binding for a trash listing: an optional totalCount attribute plus inline file and
 * folder entries. A missing list stays null and a missing count stays 0.
 */
package com.bridato.syncdrive.android.network.model.trash;

import com.bridato.syncdrive.android.network.repo.FileNode;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TrashCanResponse {

	@Attribute(name="totalCount", required=false)
	public int totalCount;
	
	@ElementList(inline=true, required=false)
	List<FileNode> fileList;

	@ElementList(inline=true, required=false)
	List<FolderNode> folderList;

	public List<FileNode> getFileList() {
		return fileList;
	}

	public List<FolderNode> getFolderList() {
		return folderList;
	}

	public int getTotalCount() {
		return totalCount;
	}
	
}
