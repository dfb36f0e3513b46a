/*
 * Parcelable type with no members of its own, taken as the ad size argument of interstitial loads.
 */
package unnamed;

import android.os.Parcelable;

public interface AdSizeSpec extends Parcelable {
}
