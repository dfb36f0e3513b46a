package unnamed;

/**
 * Marks a class; it has no effect.
 */
public @interface ClassMarker {
}
