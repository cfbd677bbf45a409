/*
 * Declares the Retrofit GET requests of the news site, each answer parsed into a list of model.
 * All but updatelang go to one index.php endpoint and choose the work by the class and action
 * query values. Retrofit.create turns the interface into a client, as RestManager does.
 */
package lb.com.alahednews.Controller;

import java.util.List;

import lb.com.alahednews.Model.model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news site's JSON API; every call answers a list of model.
 */
public interface NewsService {
    /**
     * Relative path, so it resolves against the base URL handed to RestManager; a leading slash
     * would drop any path part of that base.
     */
    String API = "mobileapp/android/api/index.php";

    @GET(API)
    Call<List<model>> getCategories(@Query("class") String clazz, @Query("action") String action);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a caller can pass null to omit
     * cid, limit and the like.
     */
    @GET(API)
    Call<List<model>> getAllNews(@Query("class") String clazz, @Query("action") String action,
                                 @Query("cid") String cid, @Query("limit") String limit);

    @GET(API)
    Call<List<model>> getInNews(@Query("class") String clazz, @Query("action") String action,
                                @Query("id") String id, @Query("cid") String cid);

    @GET(API)
    Call<List<model>> getInSearch(@Query("class") String clazz, @Query("action") String action,
                                  @Query("text") String text, @Query("limit") String limit);

    @GET("mobileapp/android/updatelang.php")
    Call<List<model>> updatelang(@Query("token") String token, @Query("lang") String lang, @Query("stat") String stat);
}
