/*
 * An abstract K-to-V type that adds no members to KeyValueBase.
 */
package app.core;

public abstract class BaseMap<K, V> extends KeyValueBase<K, V> {
}
