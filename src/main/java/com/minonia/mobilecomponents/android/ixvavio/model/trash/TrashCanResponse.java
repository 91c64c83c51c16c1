/*
 * Binds a trash listing: a totalCount attribute plus file and folder entries, which Simple sorts
 * into the two inline lists by the file and folder root names of FileNode and FolderNode.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.trash;

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TrashCanResponse {
	
	/**
	 * Stays 0 when the attribute is missing.
	 */
	@Attribute(required=false, name = "totalCount")
	public int totalCount;
	
	/**
	 * Null, not empty, when no entries of that kind appear.
	 */
	@ElementList(inline = true, required=false)
	List<FileNode> fileList;
	@ElementList(inline = true, required=false)
	List<FolderNode> folderList;
	
	public int getTotalCount() {
		return totalCount;
	}
	public List<FileNode> getFileList(){
		return fileList;
	}
	
	public List<FolderNode> getFolderList(){
		return folderList;
	}
	
}
