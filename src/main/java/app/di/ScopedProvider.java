/*
 * Marker interface that adds nothing beyond the Provider contract it extends.
 */
package app.di;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {
}
