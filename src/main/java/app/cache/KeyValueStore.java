/*
 * String key-value storage with a default on read, removal of single keys, full clearing and
 * writes under a scope.
 */
package app.cache;

public interface KeyValueStore {
    String getString(String key, String defaultValue);

    void putString(String key, String value);

    void remove(String key);

    void clear();

    void putScoped(String scope, String key, String value);

    String getValue(String key);
}
