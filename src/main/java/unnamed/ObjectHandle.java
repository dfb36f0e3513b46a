/*
 * Binder-backed interface with no methods, received by RtbAdapterWrapper as context and
 * response-info handles.
 */
package unnamed;

import android.os.IInterface;

public interface ObjectHandle extends IInterface {
}
