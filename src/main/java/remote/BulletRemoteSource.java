/*
 * BulletSource over the local ResumeDatabase, scoped to one resume id fixed at construction; reads
 * are deferred Observables, while store writes at once on the caller's thread.
 */
package remote;

import android.app.Activity;

import java.util.List;

import app.datasource.BulletSource;
import app.model2.TemplateInfo;
import app.premium.ResumeDatabase;
import rx.Observable;

/**
 * The bullet items of one resume as last loaded, kept in the local database.
 */
public class BulletRemoteSource implements BulletSource {
    private final ResumeDatabase database;
    private final long resumeId;

    public BulletRemoteSource(Activity activity, long resumeId) {
        // The database is given the application context, so it holds no reference to the activity.
        this.database = new ResumeDatabase(activity.getApplicationContext());
        this.resumeId = resumeId;
    }

    @Override
    public Observable<List<TemplateInfo>> getBulletItems() {
        return Observable.fromCallable(() -> database.getBulletItems(resumeId));
    }

    @Override
    public void store(List<TemplateInfo> items) {
        database.saveBulletItems(resumeId, items);
    }
}
