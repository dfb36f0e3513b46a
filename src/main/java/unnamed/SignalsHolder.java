/*
 * Keeps a reference to the signals callback passed in at construction.
 */
package unnamed;

final class SignalsHolder {
    private final SignalsCallback callback;

    SignalsHolder(RtbAdapterWrapper wrapper, SignalsCallback cb) {
        this.callback = cb;
    }
}
