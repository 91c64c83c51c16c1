/*
 * Lists and creates the user's repositories on the DV server through the IxvaVio Retrofit
 * interface, using a share URL built from the configuration and the user's UID plus auth headers
 * from ShareUrlBuilder. refresh() calls getRepositories() and, when the list is missing or has no
 * repository named like the configured one, calls getRepository() to create it. getRepository()
 * chooses a form-encoded create or a create with a Repository body, based on the injected headers
 * map and the query name. Network failures are logged and returned as null instead of being
 * thrown.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import javax.inject.Provider;
import app.dv.repo.RepositoryProvider;
import app.request2.ShareUrlBuilder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.ClientAttribute;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RepositoryApiImpl implements RepositoryProvider {
    private final Logger utils;
    private final AuthSession userInfo;
    private final ConfigManager settingsProvider;
    private final ShareUrlBuilder urlBuilder;
    private final Provider<IxvaVio> ixvaVio;
    /**
     * Injected map: when it is non-empty, each entry becomes a ClientAttribute on the created
     * repository; when it is empty, the form-encoded create path is used.
     */
    private final Map<String, String> headers;

    public RepositoryApiImpl(Logger utils, AuthSession userInfo,
                             ShareUrlBuilder urlBuilder,
                             ConfigManager settingsProvider,
                             Provider<IxvaVio> ixvaVio,
                             Map<String, String> headers) {
        this.utils = utils;
        this.userInfo = userInfo;
        this.settingsProvider = settingsProvider;
        this.urlBuilder = urlBuilder;
        this.ixvaVio = ixvaVio;
        this.headers = headers;
    }

    /**
     * Runs the call synchronously on the calling thread. Any exception is logged and gives null,
     * and an unsuccessful response also gives null because Retrofit's body() is null then.
     */
    @Override
    public Repositories getRepositories() {
        userInfo.isAuthenticated();
        String uri = urlBuilder.buildShareUrl(settingsProvider, userInfo.getUserUid());
        Map<String, String> headers = urlBuilder.buildAuthHeaders();
        Call<Repositories> listRepositoriesCall = ixvaVio.get().listRepositories(uri, headers);
        Repositories result = null;
        try {
            Response<Repositories> response = listRepositoriesCall.execute();
            result = response.body();
        } catch (Exception e) {
            utils.error("d", "ERROR in list()", e);
        }
        return result;
    }

    @Override
    public void refresh() {
        boolean repositoryExists = false;
        Repositories repositoriesResult = getRepositories();
        if ((repositoriesResult != null) && (repositoriesResult.getRepositoryList() != null)) {
            for (Repository repository : repositoriesResult.getRepositoryList()) {
                // Matching ignores case, so a listed "Photos" matches a configured "photos" and
                // nothing is created.
                if (repository.getName().equalsIgnoreCase(settingsProvider.getRepositoryName())) {
                    repositoryExists = true;
                    break;
                }
            }
        }

        if (!repositoryExists) {
            // listing failed or the configured repository is missing
            ItemRepositoryQuery repositoryQuery = new ItemRepositoryQuery();
            repositoryQuery.setName(settingsProvider.getRepositoryName());
            getRepository(repositoryQuery);
        }
    }

    @Override
    public Repository getRepository(ItemRepositoryQuery query) {
        Repository repositoryResult = null;

        // The form path is chosen when the headers map is empty, the query has no name, or the
        // name differs, ignoring case, from the configured repository name. For example, a query
        // named "Backup" with "Photos" configured always goes form-encoded.
        if (this.headers.isEmpty() ||
            (query.getName() == null || !query.getName().equalsIgnoreCase(settingsProvider.getRepositoryName()))) {
            userInfo.isAuthenticated();
            String uri = urlBuilder.buildShareUrl(settingsProvider, userInfo.getUserUid());

            // This local headers variable shadows the field; the injected map is reached only as
            // this.headers.
            Map<String, String> headers = urlBuilder.buildAuthHeaders();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            Call<Repository> createRepositoryCall = ixvaVio.get().createRepository(uri, headers, query.getName(), query.getType());

            try {
                Response<Repository> response = createRepositoryCall.execute();
                if (response != null) {
                    repositoryResult = response.body();
                }
            } catch (IOException e) {
                utils.error("d", "ERROR in create()", e);
            }
        } else {
            // Body path: the name matches the configured repository and the map is non-empty, so
            // the entries go out as client attributes; for example {k=v} becomes one attribute
            // named k with content v.
            Repository rep = new Repository();
            rep.setName(query.getName());
            rep.setType(query.getType());

            if (this.headers != null) {
                ArrayList<ClientAttribute> attributeList = new ArrayList<>(this.headers.size());

                for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                    ClientAttribute attribute = new ClientAttribute();
                    attribute.setName(entry.getKey());
                    attribute.setContent(entry.getValue());
                    attributeList.add(attribute);
                }
                rep.setAttributes(attributeList);
            }

            userInfo.isAuthenticated();
            String uri = urlBuilder.buildShareUrl(settingsProvider, userInfo.getUserUid());
            Map<String, String> headers = urlBuilder.buildAuthHeaders();
            // Here Content-Type comes from the configured accept value, not the form-encoded type
            // used on the other path.
            headers.put("Content-Type", settingsProvider.getAcceptValue());
            Call<Repository> createRepositoryCall = ixvaVio.get().createRepository(uri, headers, rep);

            try {
                Response<Repository> response = createRepositoryCall.execute();
                if (response != null) {
                    repositoryResult = response.body();
                }
            } catch (IOException e) {
                utils.error("d", "ERROR in create()", e);
            }
        }
        // Null when the call threw an IOException, the response was null, or it had no body.
        return repositoryResult;
    }
}
