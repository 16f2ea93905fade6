/*
 * Keeps the Storage it is given at construction for its lifetime.
 */
package app.holder;

import storage.Storage;

public class ServiceHolder {
    private final Storage storage;

    public ServiceHolder(Storage storage) {
        this.storage = storage;
    }
}
