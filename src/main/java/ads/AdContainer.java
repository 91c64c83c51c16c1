package ads;

import android.view.View;

/**
 * A view that shows promotion cards (ads) fetched for the user's interests. The app ships no ad
 * service: its container (EmptyAdContainer) shows nothing.
 */
public interface AdContainer {

    /**
     * Asks for ads matching the interests.
     *
     * @param taxonomy      the interest taxonomy the interests are given in
     * @param numberOfCalls how many ads to fetch
     * @param promoDomain   the domain the promotion is shown in
     */
    void requestAds(String interests, int taxonomy, int numberOfCalls, String promoDomain);

    /**
     * @return the view that shows the ad, or null when there is none
     */
    View getAdView();

    void setAdCallback(AdCallback adCallback);

    void stop();
}
