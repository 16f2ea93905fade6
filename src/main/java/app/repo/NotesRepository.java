/*
 * Supplies the note items as an rx Observable of TemplateInfo lists.
 */
package app.repo;

import java.util.List;

import app.model2.TemplateInfo;
import rx.Observable;

/**
 * The items of the bullet list.
 */
public interface NotesRepository {
    Observable<List<TemplateInfo>> getNotes();
}
