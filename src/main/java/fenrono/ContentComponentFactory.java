/*
 * Dagger factory that builds one of two network components from the same seven providers, chosen
 * by the int switchId fixed at construction. switchId 0 makes a ContentUploader; every other
 * value, 1 included, makes a ContentQueryClient. Each get call resolves the providers it needs and
 * casts their raw results to the constructor's parameter types, so a provider bound to an
 * unexpected type fails with ClassCastException at get time, not at construction. In each branch
 * one provider is passed through unresolved.
 */
package fenrono;

import android.content.Context;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler;

import app.folder.ErrorResponseParser;
import app.folder.FileHasher;
import app.httpauth.HttpAuthHeaders;
import app.request4.RequestBuilder;
import transfer4.NorneLinManager;

import dagger.internal.Factory;

public final class ContentComponentFactory implements Factory
{

    /**
     * Set once from the constructor's swtichId argument and read only by get to choose the branch.
     */
    public final int switchId;
	private final javax.inject.Provider<Logger> loggerProvider;
	private final javax.inject.Provider<Context> appContextProvider;
	/**
	 * Raw Provider, like the four after it: each one's role depends on switchId, so casts happen
	 * per branch in get rather than through a type parameter here.
	 */
	private final javax.inject.Provider ixvaVioProvider;
	private final javax.inject.Provider packageJsonRequestFactoryProvider;
	private final javax.inject.Provider environmentSettingsProvider;
	private final javax.inject.Provider unavailableHandlerProvider;
	private final javax.inject.Provider errorParserProvider;

	// switchId 1 builds a ContentQueryClient, any other value a ContentUploader
	public ContentComponentFactory(javax.inject.Provider loggerProvider, javax.inject.Provider appContextProvider, javax.inject.Provider ixvaVioProvider, javax.inject.Provider packageJsonRequestFactoryProvider,
                                          javax.inject.Provider environmentSettingsProvider, javax.inject.Provider unavailableHandlerProvider,
                                          javax.inject.Provider errorParserProvider, int swtichId)
    {
        this.switchId = swtichId;
		this.loggerProvider = loggerProvider;
		this.appContextProvider = appContextProvider;
		this.ixvaVioProvider = ixvaVioProvider;
		this.packageJsonRequestFactoryProvider = packageJsonRequestFactoryProvider;
		this.environmentSettingsProvider = environmentSettingsProvider;
		this.unavailableHandlerProvider = unavailableHandlerProvider;
		this.errorParserProvider = errorParserProvider;
	}

	@Override
    public Object get()
    {
        // For ContentUploader the providers keep their named roles. For ContentQueryClient they
        // shift: ixvaVio becomes the FileHasher, the request factory the headers, environment
        // settings the IxvaVio provider, the unavailable handler the settings, and the error parser
        // the unavailable handler.
        switch (switchId)
        {
            case 0:
                // The IxvaVio provider itself is passed, so each upload attempt resolves IxvaVio
                // afresh.
                return new ContentUploader(loggerProvider.get(),
                        appContextProvider.get(),
                        ixvaVioProvider,
                        (RequestBuilder)packageJsonRequestFactoryProvider.get(), (NorneLinManager)environmentSettingsProvider.get(),
                        (ServiceUnavailableHandler)unavailableHandlerProvider.get(),
                        (ErrorResponseParser)errorParserProvider.get());

            // Reached for any switchId other than 0. The environment-settings provider goes over
            // unresolved, and ContentQueryClient calls get on it for every request.
            default:
                return new ContentQueryClient(
                        loggerProvider.get(),
                        appContextProvider.get(),
                        (FileHasher)ixvaVioProvider.get(),
                        (HttpAuthHeaders)packageJsonRequestFactoryProvider.get(),
                        environmentSettingsProvider,
                        (NorneLinManager)unavailableHandlerProvider.get(),
                        (ServiceUnavailableHandler)errorParserProvider.get());

        }
    }
}
