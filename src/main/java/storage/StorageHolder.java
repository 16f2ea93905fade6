package storage;

/**
 * Holds a single Storage reference given at construction.
 */
public class StorageHolder {

    private final Storage storage;

    public StorageHolder(Storage storage) {
        this.storage = storage;
    }

}
