/*
 * Supplies a presenter on demand; the data loaders call get when their cache is empty.
 */
package app.res;

import app.mvp.Presenter;

public interface ValueProvider <T extends Presenter> {
     T get();
}
