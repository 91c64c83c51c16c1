/*
 * Factory for RestoreTimeRangePlanner. The constructor rejects null providers. create() resolves
 * and checks the logger and RCS settings on each call, passes the FeatureManager provider
 * unresolved, and forwards the caller's message counts, usage stats and description buffer.
 */
package app.restore3;

import app.api.model.MessageCounts;
import app.api.model.MessageDto;
import app.api.model.UsageStatsDto;
import app.config4.FeatureManager;
import app.rcs.RcsSettings;
import com.minonia.android.features.restore.RestoreTimeRangePlanner;
import com.minonia.android.util.Logger;
import description4.DescriptionBuffer;
import javax.inject.Provider;

public class RestoreViewFactory {
    private final Provider<Logger> loggerProvider;
    private final Provider<RcsSettings> configProvider;
    private final Provider<FeatureManager> featureFlagsProvider;

    public RestoreViewFactory(Provider<Logger> loggerProvider, Provider<RcsSettings> configProvider,
                              Provider<FeatureManager> featureFlagsProvider) {
        this.loggerProvider = checkNotNull(loggerProvider, 1);
        this.configProvider = checkNotNull(configProvider, 2);
        this.featureFlagsProvider = checkNotNull(featureFlagsProvider, 3);
    }

    /**
     * Same contract as the helper in the other factories: the reference comes back unchanged, and
     * null raises NullPointerException with its index, such as 2 for the RCS settings.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }

    /**
     * Each call builds a separate planner from freshly resolved dependencies.
     */
    public RestoreTimeRangePlanner create(MessageCounts messageCounts, UsageStatsDto usageStats, MessageDto message,
                                          DescriptionBuffer descriptionBuffer) {
        return new RestoreTimeRangePlanner(
                checkNotNull(this.loggerProvider.get(), 1),
                checkNotNull(this.configProvider.get(), 2),
                this.featureFlagsProvider,
                messageCounts,
                usageStats,
                null,
                descriptionBuffer
        );
    }
}
