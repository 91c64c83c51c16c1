/*
 * Maps a "folder" XML element onto FileNode's fields, ignoring unknown content.
 */
package com.bridato.syncdrive.android.network.model.trash;

import com.bridato.syncdrive.android.network.repo.FileNode;

import org.simpleframework.xml.Root;

@Root(name = "folder", strict=false)
public class FolderNode extends FileNode{}
