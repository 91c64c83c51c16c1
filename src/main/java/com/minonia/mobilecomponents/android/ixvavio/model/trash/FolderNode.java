/*
 * Reuses every FileNode mapping under a folder element, so folders are told apart from files by
 * element name.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.trash;

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import org.simpleframework.xml.Root;

@Root(strict = false , name = "folder")
public class FolderNode extends FileNode{
	
	public FolderNode(){
		super();
	}
}
