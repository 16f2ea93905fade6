/*
 * Serves the bullet list from the remote source and hands each list it emits to the cache; when
 * the remote fails, it falls back to the cache's list and rethrows the original error if the cache
 * has nothing.
 */
package source;

import java.util.List;

import app.datasource.BulletSource;
import app.model2.TemplateInfo;
import app.repo.NotesRepository;
import rx.Observable;

/**
 * Bullets from the server, stored in the local cache; when the server can't be reached, the
 * cached bullets if there are any.
 */
public class BulletSourceImpl implements NotesRepository {
    private final BulletSource remote;
    private final BulletSource cache;

    public BulletSourceImpl(BulletSource remote, BulletSource cache) {
        this.remote = remote;
        this.cache = cache;
    }

    @Override
    public Observable<List<TemplateInfo>> getNotes() {
        return remote.getBulletItems()
                .doOnNext(cache::store)
                .onErrorResumeNext(error -> cache.getBulletItems()
                        .flatMap(items -> items == null || items.isEmpty() ? Observable.<List<TemplateInfo>>error(error) : Observable.just(items)));
    }
}
