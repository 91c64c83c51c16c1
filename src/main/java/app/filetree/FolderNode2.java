/*
 * A folder node that extends FileNode. It adds its own file list, a list of child folder nodes and
 * a separate count, so nested folders form a tree through the children list. The overridden
 * accessors read and write the inherited mLinks, mName and mParentPath fields directly.
 */
package app.filetree;

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Link;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.util.List;

public class FolderNode2 extends FileNode
{
    private List<FileNode> files;
    /**
     * Children are FolderNode2 instances, so the tree can be walked recursively through
     * getChildren. Until a setter runs, the getters return the default null.
     */
    private List<FolderNode2> children;
    /**
     * Set independently of files and children; nothing here derives it from their sizes.
     */
    private int count;

    public List<FileNode> getFiles()
    {
        return files;
    }

    public List<FolderNode2> getChildren()
    {
        return children;
    }

    public int getCount()
    {
        return count;
    }

    public void setFiles(List<FileNode> files)
    {
        this.files = files;
    }

    public void setChildren(List<FolderNode2> children)
    {
        this.children = children;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    @Override
    public List<Link> getLinks()
    {
        return mLinks;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public Path getParentPath()
    {
        return mParentPath;
    }

    @Override
    public void setLinks(List<Link> links)
    {
        this.mLinks = links;
    }

    @Override
    public void setName(String name)
    {
        this.mName = name;
    }

    @Override
    public void setParentPath(Path parentPath)
    {
        this.mParentPath = parentPath;
    }
}
