/*
 * Serves a service from one provider, with the kind chosen by the id fixed at construction: 0
 * gives an AuthService, 1 a ServiceClient and any other id a ServiceHandler.
 */
package app.di.providers;

import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

import app.auth6.AuthService;
import app.services.ServiceClient;
import app.services.ServiceHandler;

public final class SwitchingProvider implements Factory {
    public final int switchId;
    private final ServiceModule module;
    private final Provider<AuthService> provider;

    /**
     * Both switch branches store the same values, so the id only matters later in get(). The raw
     * Provider is kept under the AuthService type parameter.
     */
    public SwitchingProvider(ServiceModule module, Provider provider, int id) {
        this.switchId = id;
        switch (id) {
            case 0:
            case 1:
                this.module = module;
                this.provider = provider;
                return;
            default:
                this.module = module;
                this.provider = provider;
                return;
        }
    }

    @Override
    public Object get() {
        ServiceModule module;
        AuthService service;
        ServiceClient client;
        ServiceHandler handler;
        // A null module or a null provided value throws NullPointerException. In case 1 and the
        // default case, a value of another type fails its cast; for example, id 5 takes the
        // default branch and must yield a ServiceHandler.
        switch (this.switchId) {
            case 0:
                module = this.module;
                service = provider.get();
                Objects.requireNonNull(module);
                Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
                return service;
            case 1:
                module = this.module;
                client = (ServiceClient) provider.get();
                Objects.requireNonNull(module);
                Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
                return client;
            default:
                module = this.module;
                handler = (ServiceHandler) provider.get();
                Objects.requireNonNull(module);
                Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable @Provides method");
                return handler;
        }
    }
}
