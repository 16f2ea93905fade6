package storage;

/**
 * What ServiceHolder and StorageHolder hold; neither calls a member.
 */
public interface Storage {
}
