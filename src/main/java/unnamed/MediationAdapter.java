package unnamed;

/**
 * An ad network's adapter, loaded by class name in AdapterLoader and served through
 * RtbAdapterWrapper.
 */
public interface MediationAdapter {
    VersionTriple getSdkVersionInfo();

    VersionTriple getVersionInfo();

    void collectSignals(SignalsHolder signals);

    void loadInterstitialAd(LoadCallback<Object, Object> callback);

    void loadRewardedAd(LoadCallback<RewardedAdResult, Object> callback);
}
