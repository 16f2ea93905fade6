/*
 * Helpers for tests that need a real processed resume on the stub server. One resets the app's
 * repository singletons; the other uploads a generated PDF through the app's API base URL and then
 * asks for its status once. The upload and the status call each go over a fresh OkHttp client with
 * a bearer token. The resume id is read back from the server's own map, since the upload response
 * is not parsed.
 */
package com.prilelia.resume.notes;

import com.prilelia.resume.TestServer;

import java.io.IOException;
import java.util.Map;

import app.config.ApiEndpoints;
import app.notes.NoteRepository;
import app.resume.repository.ResumeRepository;
import app.resume.storage.LocalResumeRepository;
import data.ResumeRepositoryImpl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/** A user of the stub server with one processed resume, as the home screen's upload leaves it. */
final class NotesTestSupport {
    private NotesTestSupport() {
    }

    /**
     * Drops the cached note and resume repository instances so the next test builds new ones
     * rather than reading a previous test's state.
     */
    static void resetRepositories() {
        NoteRepository.clearInstance();
        ResumeRepository.clear();
        ResumeRepositoryImpl.clearInstance();
        LocalResumeRepository.clearInstance();
    }

    /** Uploads a PDF through rp/resume/mobile/upload and asks its status once, which finishes it. */
    static long uploadDoneResume(String token, String filename) throws IOException {
        OkHttpClient http = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("resume", filename,
                        RequestBody.create(MediaType.parse("application/pdf"), StubServer.pdf("Led 3 teams\n")))
                .build();
        try (Response r = http.newCall(new Request.Builder().url(ApiEndpoints.rpBaseUrl + "resume/mobile/upload")
                .header("Authorization", "Bearer " + token).post(body).build()).execute()) {
            // Any non-2xx answer stops the helper with the HTTP code in the message, so the id
            // lookup below never runs against a failed upload.
            if (!r.isSuccessful()) throw new IOException("upload: " + r.code());
        }
        StubServer server = TestServer.get();
        long id = -1;
        // Among the entries whose file name matches, the highest id wins, which picks the newest
        // upload when the same name was used before. For example, entries 4 and 9 both named
        // cv.pdf give 9. With no match, id stays -1 and the status call is made for -1.
        synchronized (server) {
            for (Map.Entry<Long, String> e : server.resumeFiles.entrySet()) {
                if (e.getValue().equals(filename)) id = Math.max(id, e.getKey());
            }
        }
        try (Response r = http.newCall(new Request.Builder().url(ApiEndpoints.rpBaseUrl + "resume/mobile/" + id + "/status")
                .header("Authorization", "Bearer " + token).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException("status: " + r.code());
        }
        return id;
    }
}
