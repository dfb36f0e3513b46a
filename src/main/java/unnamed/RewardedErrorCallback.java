/*
 * Relays a rewarded ad load failure description to the rewarded callback; a RemoteException from
 * that remote call is logged with an empty message instead of being thrown, so onFailure does not
 * pass it on.
 */
package unnamed;

import android.os.RemoteException;

final class RewardedErrorCallback implements LoadCallback<RewardedAdResult, Object> {
    private final RtbAdapterWrapper adapter;
    private final RtbRewardedCallback rewardedCallback;
    private final RemoteListener listener;

    RewardedErrorCallback(RtbAdapterWrapper wrapper, RtbRewardedCallback cb,
                          RemoteListener listener) {
        this.adapter = wrapper;
        this.rewardedCallback = cb;
        this.listener = listener;
    }

    @Override
    public final void onFailure(String description) {
        try {
            this.rewardedCallback.onFailure(description);
        } catch (RemoteException e) {
            AdsLog.log("", e);
        }
    }

}
