/*
 * Declares data access for androidx.work WorkSpec records: inserting, deleting and updating a spec
 * by id, and reading specs, states, outputs, counts and tags.
 */
package app.work.db;

import android.annotation.SuppressLint;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import java.util.List;

/**
 * Suppresses lint's unknown-nullness warning for the unannotated parameters and return types
 * below.
 */
@SuppressLint("UnknownNullness")
public interface WorkSpecDao {

    void insert(WorkSpec workSpec);

    void delete(String id);

    /**
     * Varargs ids let one call set the same state on several specs.
     */
    int updateState(WorkInfo.State state, String... ids);

    int updateNextScheduleTime(String id, long scheduleRequestedAt);

    void setPeriodStartTime(String id, long periodStartTime);

    void setOutput(String id, Data output);

    WorkSpec getWorkSpec(String id);

    WorkInfo.State getState(String id);

    List<WorkSpec.IdAndState> getIdAndStates(String id);

    List<WorkSpec> getAllWorkSpecs();

    List<WorkSpec> getUnfinishedWorkSpecs();

    List<Data> getOutputs(String id);

    List<WorkSpec> getWorkSpecsByStartTime(long startId);

    List<WorkSpec> getWorkSpecsByPriority(int limit);

    int countAll();

    boolean hasUnfinishedWork();

    List<WorkSpec> getWorkSpecsByState(int startId);

    int getDependentCount(String trimFreq);

    List<String> getTagsForWorkSpec(String trimFreq);

    int getPeriodCount(String clazz);
}
