/*
 * Empty interface, used as the result type parameter of MediationAdapter.loadRewardedAd.
 */
package unnamed;

public interface RewardedAdResult {
}
