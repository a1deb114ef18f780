/*
 * An empty package-private class with no members, so it holds no state or behaviour.
 */
package app.arrays;

class ArrayUtilsBase {
}
