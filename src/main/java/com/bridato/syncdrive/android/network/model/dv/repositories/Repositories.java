/*
 * The top-level repository listing: an inline list of `repository` elements under a non-strict
 * root that declares a default namespace plus the `a` and `dvi` prefixes.
 */
package com.bridato.syncdrive.android.network.model.dv.repositories;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(strict = false)
@NamespaceList ({
@Namespace(reference = "http://dv.bridato.com/ns/1.0"),
@Namespace(reference = "http://alternate.bridato.com/ns/1.0", prefix = "a"),
@Namespace(reference = "http://internal.dv.bridato.com/ns/1.0", prefix = "dvi"),
})
public class Repositories {

    @ElementList(required = false, inline = true)
    private List<Repository> repository;

    // Returns the parsed list as it is, which is null when no `repository` elements were present;
    // unlike the lazy getters in `Commands`, it creates no empty list.
    public List<Repository> getRepositoryList() {
        return repository;
    }

    public void setRepositoryList(List<Repository> repositoryList) {
        repository = repositoryList;
    }
}
