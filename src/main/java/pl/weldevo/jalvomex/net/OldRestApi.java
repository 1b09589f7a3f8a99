/*
 * Declares the Retrofit endpoints for cloud songs, each returning an RxJava Flowable: hot and new
 * lists, a single song by id, paged listing and search, sharing a draft, and liking.
 */
package pl.weldevo.jalvomex.net;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import io.reactivex.Flowable;

import retrofit2.Response;

public interface OldRestApi {
    String OUR_AUTHORIZATION_HEADER = "OurAuthorization: Our YOUR_AUTHORIZATION_TOKEN";
    int START_PAGE = 1;


    @GET("users-songs/hot")
    Flowable<List<CloudSongBody>> getHotCloudSongs();

    @GET("users-songs/new")
    Flowable<List<CloudSongBody>> getNewCloudSongs();

    @GET("users-songs/view")
    Flowable<CloudSongBody> getCloudSong(@Query("id") int id);

    /**
     * Wrapping the list in Response exposes the HTTP status and headers as well as the body for
     * paged results.
     */
    @GET("users-songs")
    Flowable<Response<List<CloudSongBody>>> getCloudSongs(@Query("page") int page, @Query("per-page") int perPage);

    @GET("users-songs/search")
    Flowable<Response<List<CloudSongBody>>> getCloudSongs(@Query("name") String name, @Query("page") int page, @Query("per-page") int perPage);

    @POST("users-songs")
    @Headers(OUR_AUTHORIZATION_HEADER)
    Flowable<CloudSongBody> shareSong(@Body UserSongDraftBody draftBody);

    /**
     * Both the id and the instance id travel as query parameters; the POST has no body.
     */
    @POST("users-songs/like")
    @Headers(OUR_AUTHORIZATION_HEADER)
    Flowable<CloudSongBody> likeSong(@Query("id") int id, @Query("instance_id") String uuid);
}
