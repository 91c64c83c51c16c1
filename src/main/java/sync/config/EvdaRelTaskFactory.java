/*
 * Creates EvdaRelTask instances, checking its four providers for null at construction and each
 * value they supply for null on every createTask call. A null raises a NullPointerException naming
 * the argument index: 1 logger, 2 executor, 3 auth helper, 4 NAB util. The listener is passed
 * through unchecked, so it may be null.
 */
package sync.config;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

import app.auth6.AtpAuthHelper;
import app.lazy.ModelHolder;
import javax.inject.Provider;

public class EvdaRelTaskFactory {
    private final Provider<Logger> utilProvider;
    private final Provider<ModelHolder> executorProvider;
    private final Provider<AtpAuthHelper> sessionConfiguratorProvider;
    private final Provider<NabUtil> nabUtilProvider;

    public EvdaRelTaskFactory(Provider<Logger> util, Provider<ModelHolder> executor, Provider<AtpAuthHelper> sessionConfigurator, Provider<NabUtil> nabUtil) {
        this.utilProvider = requireNonNullArg(util, 1);
        this.executorProvider = requireNonNullArg(executor, 2);
        this.sessionConfiguratorProvider = requireNonNullArg(sessionConfigurator, 3);
        this.nabUtilProvider = requireNonNullArg(nabUtil, 4);
    }

    /**
     * Example: a null executor provider makes the constructor throw with a message ending in
     * Argument index: 2.
     */
    private static <T> T requireNonNullArg(T argument, int argPosition) {
        if(argument == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argPosition);
        } else {
            return argument;
        }
    }

    /**
     * Each call reads the providers again, so tasks share a dependency only when its provider
     * returns a shared instance.
     */
    public EvdaRelTask createTask(ConfigDownloadListener listener) {
        Logger util = requireNonNullArg(this.utilProvider.get(), 1);
        ModelHolder executor = requireNonNullArg(this.executorProvider.get(), 2);
        AtpAuthHelper sessionConfigurator = requireNonNullArg(this.sessionConfiguratorProvider.get(), 3);
        NabUtil nabUtil = requireNonNullArg(this.nabUtilProvider.get(), 4);
        return new EvdaRelTask(util, executor, sessionConfigurator, nabUtil, listener);
    }
}
