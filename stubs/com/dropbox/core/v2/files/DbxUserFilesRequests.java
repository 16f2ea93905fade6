/*
 * Stand-in for the Dropbox SDK's file calls (see DbxClientV2): listFolder, listFolderContinue and
 * download as POSTs to the stub server's dropbox/2/files/ routes.
 */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxDownloader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.config.ApiEndpoints;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DbxUserFilesRequests {
    private final String token;
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();

    public DbxUserFilesRequests(String token) {
        this.token = token;
    }

    private Response post(String route, String key, String value) throws IOException {
        JsonObject arg = new JsonObject();
        arg.addProperty(key, value);
        Request request = new Request.Builder().url(ApiEndpoints.apiRootUrl + "dropbox/2/files/" + route)
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), arg.toString())).build();
        Response response = http.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            // A failure comes as an IOException carrying the status code, where the SDK throws
            // DbxException subclasses.
            throw new IOException("Dropbox " + route + ": " + response.code());
        }
        return response;
    }

    private ListFolderResult listing(Response response) throws IOException {
        JsonObject json = gson.fromJson(response.body().string(), JsonObject.class);
        List<Metadata> entries = new ArrayList<>();
        for (com.google.gson.JsonElement e : json.getAsJsonArray("entries")) {
            // Any tag other than folder becomes FileMetadata, including deleted entries, which the
            // SDK gives as DeletedMetadata.
            boolean folder = "folder".equals(e.getAsJsonObject().get(".tag").getAsString());
            entries.add(gson.fromJson(e, folder ? FolderMetadata.class : FileMetadata.class));
        }
        return new ListFolderResult(entries, json.get("cursor").getAsString(), json.get("has_more").getAsBoolean());
    }

    public ListFolderResult listFolder(String path) throws IOException {
        return listing(post("list_folder", "path", path));
    }

    public ListFolderResult listFolderContinue(String cursor) throws IOException {
        return listing(post("list_folder/continue", "cursor", cursor));
    }

    public DbxDownloader<FileMetadata> download(String path) throws IOException {
        Response response = post("download", "path", path);
        // The metadata comes from the path, not from the server. For example, "/Docs/A.txt" gives
        // the name "A.txt" and the lower path "/docs/a.txt".
        FileMetadata meta = new FileMetadata();
        meta.name = path.substring(path.lastIndexOf('/') + 1);
        meta.pathLower = path.toLowerCase();
        return new DbxDownloader<>(meta, response.body().byteStream());
    }
}
