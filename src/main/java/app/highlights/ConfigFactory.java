package app.highlights;

import app.device.DeviceDetails;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigFactory implements d_2
{
    private final a_2<DeviceDetails> accountProvider;
    private final a_2<Integer> firstIntProvider;
    private final a_2<Integer> secondIntProvider;
    private final a_2<Integer> thirdIntProvider;
    private final a_2<String> firstStringProvider;
    private final a_2<String> secondStringProvider;
    private final a_2<String> thirdStringProvider;
    private final a_2<String> fourthStringProvider;

    public ConfigFactory(a_2<DeviceDetails> accountProvider,a_2<Integer> firstIntProvider,a_2<Integer> secondIntProvider, a_2<Integer> thirdIntProvider, a_2<String> firstStringProvider, a_2<String> secondStringProvider, a_2<String> thirdStringProvider, a_2<String> fourthStringProvider)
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


    /**
     * The int providers are unboxed on assignment, so a null Integer throws NullPointerException
     * here.
     */
    public Object get()
    {
        DeviceDetails deviceDetails = accountProvider.get();
        int maxAudios = firstIntProvider.get();
        int maxImages = secondIntProvider.get();
        int maxVideos = thirdIntProvider.get();
        String featureName = firstStringProvider.get();
        String flashbackTemplateVersion= secondStringProvider.get();
        String featureVersion= thirdStringProvider.get();
        String clusterSpecVersion=fourthStringProvider.get();
        // Argument order must match the HighlightsConfig constructor; the three ints and four
        // strings share types, so a swap still compiles.
        return new HighlightsConfig(deviceDetails,maxAudios, maxImages, maxVideos , featureName, flashbackTemplateVersion , featureVersion , clusterSpecVersion);
    }
}
