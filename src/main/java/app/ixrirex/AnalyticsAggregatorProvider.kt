/*
 * Dagger factory that yields an AnalyticsAggregator in one of two ways, chosen at construction. It
 * either passes through an aggregator from another provider while requiring a module to be
 * present, or it builds a fresh aggregator from a tracker list and an error-report builder.
 */
package app.ixrirex

import app.analytics.AnalyticsTracker
import app.analytics.ErrorReportBuilder
import dagger.internal.Factory
import analytics.AnalyticsModule
import javax.inject.Provider
import java.util.Objects

class AnalyticsAggregatorProvider : Factory<AnalyticsAggregator> {
    // Selects which of the two provisions get() performs
    val kind: Int
    private val source: Any?
    private val aggregatorProvider: Provider<*>

    constructor(
        analyticsModule: AnalyticsModule?, aggregatorProvider: Provider<AnalyticsAggregator>
    ) {
        this.kind = 0
        this.source = analyticsModule
        this.aggregatorProvider = aggregatorProvider
    }

    constructor(
        aggregatorProvider: Provider<List<AnalyticsTracker>>,
        source: Provider<ErrorReportBuilder>
    ) {
        this.kind = 1
        this.aggregatorProvider = aggregatorProvider
        this.source = source
    }

    /**
     * Mode 0 fetches the aggregator before it checks the module, so a null module throws after the
     * provider has already run; any other kind builds a new instance on every call.
     */
    override fun get(): AnalyticsAggregator {
        when (kind) {
            0 -> {
                val analyticsModule = source as AnalyticsModule?
                val groupAnalyticsService =
                    aggregatorProvider.get() as AnalyticsAggregator
                Objects.requireNonNull(analyticsModule)
                return groupAnalyticsService
            }

            else -> {
                val list =
                    aggregatorProvider.get() as List<AnalyticsTracker>
                val utils =
                    (source as Provider<*>).get() as ErrorReportBuilder
                return AnalyticsAggregator(list, utils)
            }
        }
    }
}
