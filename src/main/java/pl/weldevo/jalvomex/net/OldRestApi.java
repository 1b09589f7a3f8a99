package pl.weldevo.jalvomex.net;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import wb.e_2;

import zh.s_2;

public interface OldRestApi {
    /**
     * Annotation values must be compile-time constants. Retrofit splits this string at its first
     * colon into header name and value.
     */
    String OUR_AUTHORIZATION_HEADER = "OurAuthorization: Our YOUR_AUTHORIZATION_TOKEN";
    int START_PAGE = 1;


    @GET("users-songs/hot")
    e_2<List<CloudSongBody>> getHotCloudSongs();

    @GET("users-songs/new")
    e_2<List<CloudSongBody>> getNewCloudSongs();

    @GET("users-songs/view")
    e_2<CloudSongBody> getCloudSong(@Query("id") int id);

    @GET("users-songs")
    e_2<s_2<List<CloudSongBody>>> getCloudSongs(@Query("page") int page, @Query("per-page") int perPage);

    /**
     * The overloads differ by the leading name argument, which routes the call to the search path.
     */
    @GET("users-songs/search")
    e_2<s_2<List<CloudSongBody>>> getCloudSongs(@Query("name") String name, @Query("page") int page, @Query("per-page") int perPage);

    @POST("users-songs")
    @Headers(OUR_AUTHORIZATION_HEADER)
    e_2<CloudSongBody> shareSong(@Body UserSongDraftBody draftBody);

    /**
     * Both values go in the query string; the request has no body.
     */
    @POST("users-songs/like")
    @Headers(OUR_AUTHORIZATION_HEADER)
    e_2<CloudSongBody> likeSong(@Query("id") int id, @Query("instance_id") String uuid);
}
