/*
 * The read side is an Observable of the whole list, and the write side takes the whole list at
 * once.
 */
package app.datasource;

import java.util.List;

import app.model2.TemplateInfo;
import rx.Observable;

/**
 * A source of one resume's bullet items.
 */
public interface BulletSource {
    Observable<List<TemplateInfo>> getBulletItems();

    void store(List<TemplateInfo> items);
}
