package unnamed;

/**
 * Result callback of an adapter load.
 */
public interface LoadCallback<A, B> {
    void onFailure(String reason);
}
