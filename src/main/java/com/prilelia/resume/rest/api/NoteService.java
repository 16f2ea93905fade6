/*
 * Declares REST calls for notes and tags, covering list, create, update and delete for each.
 * Request objects are sent as bodies through the configured converter, and replies are parsed into
 * the result types. The tag calls that change data take lists, so one request can touch several
 * tags.
 */
package com.prilelia.resume.rest.api;

import com.prilelia.resume.data.model.notes.NoteResult;
import com.prilelia.resume.data.model.notes.StatusResult;
import com.prilelia.resume.data.model.notes.Tag;
import com.prilelia.resume.data.model.notes.TagResult;
import com.prilelia.resume.data.model.notes.requests.NoteDelete;
import com.prilelia.resume.data.model.notes.requests.NotePostData;
import com.prilelia.resume.data.model.notes.requests.NoteUpdateData;
import com.prilelia.resume.data.model.notes.requests.TagPostData;
import com.prilelia.resume.data.model.notes.response.CreateResult;
import com.prilelia.resume.data.model.notes.response.UpdateResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NoteService {

    /**
     * The same query name appears three times; Retrofit adds one with[] parameter per non-null
     * argument, in order, so passing two values and a null sends two with[] parameters.
     */
    @GET("notes")
    Observable<NoteResult> getNotes(@Query("with[]") String relation1,
                                             @Query("with[]") String relation2,
                                             @Query("with[]") String relation3);

    @POST("notes")
    Observable<CreateResult> createNote(@Body NotePostData note);

    @PATCH("notes")
    Observable<UpdateResult> updateNote(@Body NoteUpdateData note);

    @HTTP(method = "DELETE", path = "notes", hasBody = true)
    Observable<StatusResult> deleteNote(@Body NoteDelete idParam);



    @GET("tags")
    Observable<TagResult> getTags();

    @POST("tags")
    Observable<CreateResult> createTag(@Body TagPostData tag);

    /**
     * Updates many tags in one request: the whole list becomes the body.
     */
    @PATCH("tags")
    Observable<StatusResult> updateTag(@Body List<Tag> param);

    /**
     * Same body-carrying DELETE as deleteNote, here with a list of tag ids; an empty list still
     * sends a request.
     */
    @HTTP(method = "DELETE", path = "tags", hasBody = true)
    Observable<StatusResult> deleteTag(@Body List<Long> idParam);
}
