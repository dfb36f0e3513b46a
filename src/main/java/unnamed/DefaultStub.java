/*
 * Package-private class with no fields, constructors or methods.
 */
package unnamed;

class DefaultStub {
}
