package com.bridato.syncdrive.android.model.datalayer.api.dv.user.req;

import com.bridato.syncdrive.android.model.ModelException;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.util.Collections;
import java.util.List;

public class RepositoryInfo {

    /**
     * The <code>entries</code> attribute field is having list of entries inside Repository.
     */
    private List<String> entries = Collections.emptyList();

    /**
     * The <code>repositoryName</code> attribute field is name of repository.
     */
    private String repositoryName;

    public String getRepositoryName() {
        return repositoryName;
    }

    public List<String> getEntries() {
        return entries;
    }

    /**
     * Sets the name only when "/repository/" occurs after index 0. A path that starts with it, or
     * lacks it, leaves the name unchanged without an error.
     */
    public void parseRepositoryPath(Path path) throws ModelException {
        if (path != null && path.getPath() != null) {
            String pathStr = path.getPath();
            int i = pathStr.indexOf("/repository/");
            if (i > 0) {
                // skip past "/repository/" to the name, which ends at the next '/'
                i += 12;
                int start = i;
                // 47 is the character '/'. If no '/' follows the name, the name runs to the end
                // of the path.
                i = pathStr.indexOf(47, i);
                if (i < 0) {
                    i = pathStr.length();
                }
                repositoryName = pathStr.substring(start, i);
            }
        } else {
            // A null Path or a null path string is reported as a ModelException, not silently
            // ignored.
            throw new ModelException("ERR_DL_0002", "Parameters of repository are not correct");
        }
    }

    /**
     * Sets name of repository
     *
     * @param repoName - name of repository
     */
    public void setRepositoryName(String repoName) {
        repositoryName = repoName;
    }

    /**
     * Sets list of entries inside repository.
     *
     * @param entries - entries.
     */
    public void setEntries(List<String> entries) {
        this.entries = entries;
    }

    /**
     * Compares only repositoryName, so entries are ignored. Two null names are equal.
     * hashCode is overridden to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RepositoryInfo) {
            String name = ((RepositoryInfo) o).repositoryName;
            return repositoryName == null ? name == null : repositoryName.equals(name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return repositoryName == null ? 0 : repositoryName.hashCode();
    }

}
