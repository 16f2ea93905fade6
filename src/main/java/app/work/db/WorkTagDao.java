/*
 * Inserts work tags and reads back the tag strings of one work spec by its id.
 */
package app.work.db;

import androidx.work.impl.model.WorkTag;

import java.util.List;

/**
 * The tag table's DAO that WorkTagDaoImpl implements.
 */
public interface WorkTagDao {

    void insert(WorkTag workTag);

    List<String> getTagsByWorkSpecId(String workSpecId);
}
