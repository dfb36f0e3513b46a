package unnamed;

/**
 * A version as reported by a mediation adapter.
 */
public class VersionTriple {
    final int major;
    final int minor;
    final int micro;

    public VersionTriple(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
}
