/*
 * Binder interface implemented by VideoControllerProxy and returned by
 * VideoControllerStub.asInterface.
 */
package unnamed;

import android.os.IInterface;

public interface VideoControllerInterface extends IInterface {
}
