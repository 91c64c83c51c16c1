/*
 * Dagger factory that builds a new HighlightsConfig on each get call. Its inputs are one
 * device-details provider, three integer providers and four string providers. Every provider is
 * queried on each call, and the values are passed to the config constructor in the same order as
 * this factory's constructor parameters.
 */
package app.highlights;

import device.DeviceDetails;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigFactory implements Factory
{
    private final Provider<DeviceDetails> accountProvider;
    private final Provider<Integer> firstIntProvider;
    private final Provider<Integer> secondIntProvider;
    private final Provider<Integer> thirdIntProvider;
    private final Provider<String> firstStringProvider;
    private final Provider<String> secondStringProvider;
    private final Provider<String> thirdStringProvider;
    private final Provider<String> fourthStringProvider;

    /**
     * Providers are matched by position, so the three Integer and four String parameters must be
     * supplied in this order; swapping two of the same type still compiles but mixes up the
     * values.
     */
    public ConfigFactory(Provider<DeviceDetails> accountProvider,Provider<Integer> firstIntProvider,Provider<Integer> secondIntProvider, Provider<Integer> thirdIntProvider, Provider<String> firstStringProvider, Provider<String> secondStringProvider, Provider<String> thirdStringProvider, Provider<String> fourthStringProvider)
    {
        this.accountProvider = accountProvider;
        this.firstIntProvider = firstIntProvider;
        this.secondIntProvider=secondIntProvider;
        this.thirdIntProvider=thirdIntProvider;

        this.firstStringProvider=firstStringProvider;
        this.secondStringProvider=secondStringProvider;
        this.thirdStringProvider=thirdStringProvider;
        this.fourthStringProvider=fourthStringProvider;
    }


    public Object get()
    {
        DeviceDetails deviceDetails = accountProvider.get();
        // The Integer result is unboxed into an int here, so a provider that returns null throws
        // NullPointerException.
        int maxAudios = firstIntProvider.get();
        int maxImages = secondIntProvider.get();
        int maxVideos = thirdIntProvider.get();
        String featureName = firstStringProvider.get();
        String flashbackTemplateVersion= secondStringProvider.get();
        String featureVersion= thirdStringProvider.get();
        String clusterSpecVersion=fourthStringProvider.get();
        return new HighlightsConfig(deviceDetails,maxAudios, maxImages, maxVideos , featureName, flashbackTemplateVersion , featureVersion , clusterSpecVersion);
    }
}
