/*
 * Maps the element that lists repositories. It declares the default namespace plus two prefixed
 * ones, a and dvi, so those prefixes resolve while reading. Each repeated child becomes one
 * Repository, and unmapped elements are skipped because strict is false.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({@Namespace(reference = "http://dv.bridato.com/ns/1.0"),
                @Namespace(reference = "http://alternate.bridato.com/ns/1.0", prefix = "a"),
                @Namespace(reference = "http://internal.dv.bridato.com/ns/1.0", prefix = "dvi")})
@Root(strict = false)
public class Repositories {
    // Inline and optional, so entries sit directly under the root. When none are present,
    // getRepositoryList can return null rather than an empty list.
    @ElementList(inline=true,required = false)
    private List<Repository> repository;

    public List<Repository> getRepositoryList() {
        return repository;
    }

    public void setRepositoryList(List<Repository> repository) {
        this.repository = repository;
    }
}
