/*
 * Keeps an editable, pending NoteFilter in a BehaviorSubject, separate from the filter the
 * DataManager applies to note lists. Edits replace the subject's value with a modified copy, and
 * applyTags pushes a copy of it to the DataManager. observeFilter combines the pending and applied
 * filters so the view can show whether they differ, and getTags marks which of all tags are in the
 * pending filter. Results reach the view on the Android main thread.
 */
package notes;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import v5.DataManager;
import v5.NoteFilter;
import v5.TagItem;

public class TagPresenterImpl implements TagPresenter {
    private final DataManager dataManager;
    private final subscription.impl.CompositeSubscription subscriptions;
    TagView view;
    /**
     * Pending filter; starts empty and replays its latest value to each new subscriber.
     */
    rx.subjects.BehaviorSubject<NoteFilter> filterSubject = rx.subjects.BehaviorSubject.create(NoteFilter.empty());
    /**
     * Lets only the first attachView copy the applied filter into the pending one, so edits
     * survive later re-attaches.
     */
    boolean firstLoad = true;
    Subscription filterSubscription;


    public TagPresenterImpl(DataManager dataManager) {
        this.dataManager = dataManager;
        subscriptions = new subscription.impl.CompositeSubscription();
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void applyTags() {
        dataManager.setFilter(filterSubject.getValue().copy());
    }

    @Override
    public void setSortedByName(boolean sortedByName) {
        final NoteFilter filter = filterSubject.getValue().copy();
        filter.setSortedByName(sortedByName);
        filterSubject.onNext(filter);
    }

    @Override
    public void attachView(TagView view) {

         this.view = view;
         if (firstLoad) {
             firstLoad = false;
             // Blocks the calling thread until the DataManager's filter stream emits its first
             // value.
             filterSubject.onNext(dataManager.getFilter().toBlocking().first());
         }

         observeFilter();
    }

    public void observeFilter() {
        // Removes the previous combined subscription from the container before a new one replaces
        // it.
        subscriptions.remove(filterSubscription);
        final Subscription subscription = Observable.combineLatest(filterSubject, dataManager.getFilter(), new rx.functions.Func2<NoteFilter, NoteFilter, TagItem>() {
            @Override
            public TagItem call(NoteFilter noteFilter, NoteFilter noteFilter2) {
                // The middle flag compares the pending filter with the applied one through
                // equals().
                return new TagItem(noteFilter.isFiltered(),
                        noteFilter.equals(noteFilter2),
                        noteFilter.isSortedByName());
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber<TagItem>(){
            @Override public void onNext(TagItem item) {
                view.showTagItem(item);
            }

            @Override public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        subscriptions.add(subscription);
        filterSubscription = subscription;
    }

    @Override
    public void destroy() {
        if (!subscriptions.isUnsubscribed()) {
            // Unlike the other presenters this calls clear() on the container, and only while it
            // is not unsubscribed.
            subscriptions.clear();
        }
    }

    @Override
    public void clearFilter() {
        // Resets only the pending filter; the DataManager keeps its filter until applyTags.
        filterSubject.onNext(NoteFilter.empty());
    }

    @Override
    public void getTags() {
        // Re-emits whenever either the full tag list or the pending filter changes, flagging each
        // tag found in the pending filter's tag set.
        Subscription subscription = Observable.combineLatest(dataManager.getTags(), filterSubject.flatMap(new rx.functions.Func1<NoteFilter, Observable<Set<Tag>>>() {

            @Override
            public Observable<Set<Tag>> call(NoteFilter noteFilter) {
                return Observable.just(noteFilter.getTags());
            }
        }),
                (list, set) -> markAttachedTags(list, set))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.Subscriber<List<Tag>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                @Override
                public void onNext(List<Tag> tags) {
                    view.showTags(tags);
                }

            });
        subscriptions.add(subscription);
    }

    @Override
    public void addTagToFilter(Tag tag) {
        // Edits a copy() and emits it, so each change reaches both combineLatest streams as a new
        // pending value.
        final NoteFilter noteFilter = filterSubject.getValue().copy();
        noteFilter.addTag(tag);
        filterSubject.onNext(noteFilter);
    }

    @Override
    public void removeTagFromFilter(Tag tag) {
        final NoteFilter noteFilter = filterSubject.getValue().copy();
        noteFilter.removeTag(tag);
        filterSubject.onNext(noteFilter);
    }

    private static List<Tag> markAttachedTags(List<Tag> list, Set<Tag> set) {

        for (int i = 0, size = list.size(); i < size; i++) {
            final Tag tag = list.get(i);
            // Membership uses Tag's equals and hashCode; tags are flagged in place and the same
            // list is returned.
            if (set.contains(tag)) {
                tag.setAttached(true);
            } else {
                tag.setAttached(false);
            }
        }
        return list;
    }
}
