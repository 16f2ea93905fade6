package app.keys;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A key that adds nothing to the disk cache key.
 */
public final class EmptySignature implements Key {

    /**
     * Stateless, so one shared instance serves every use.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    /**
     * Adds no bytes, so the digest is unchanged by this key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
