/*
 * Binder interface with no methods, handed to RtbAdapterWrapper with each RTB load.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteListener extends IInterface {
}
