/*
 * Holds a list of file nodes and a count. The two are stored and set independently, so nothing
 * here keeps the count equal to the list size.
 */
package app.filetree;

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import java.util.List;

public class FileListResult
{
    private List<FileNode> files;
    private int count;

    public List<FileNode> getFiles()
    {
        return files;
    }

    public int getCount()
    {
        return count;
    }

    public void setFiles(List<FileNode> files)
    {
        this.files = files;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
