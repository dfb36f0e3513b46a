/*
 * Binder interface with no methods, which RtbAdapterWrapper packs with itself into a
 * SignalsHolder.
 */
package unnamed;

import android.os.IInterface;

public interface SignalsCallback extends IInterface {
}
