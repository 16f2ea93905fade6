/* Stand-in for the Facebook SDK's Sharer (Facebook sharing cannot run here): a share's result type. */
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
