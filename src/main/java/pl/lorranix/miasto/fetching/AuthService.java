/*
 * Creates Retrofit implementations of API interfaces in two flavors, plain and RxJava2. The
 * flavors share the Gson converter and base URL but keep separate static builders. A username and
 * password become an HTTP Basic token, and the token becomes an OkHttp interceptor that stamps an
 * Authorization header on each request; installing it rebuilds that flavor's shared static
 * Retrofit. Calls without credentials reuse whatever Retrofit the flavor currently holds.
 */
package pl.lorranix.miasto.fetching;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthService {

    private static final String TEST_URL = "http://demo-mock.example/";
    public static final String API_BASE_URL = "http://api.city-guide.example/id/1/";

    /**
     * Base client configuration that is only built from; interceptors are added to the derived
     * builder, not to this one.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    private static Retrofit.Builder builder = new Retrofit.Builder().baseUrl(API_BASE_URL).addConverterFactory(GsonConverterFactory.create());
    /**
     * Static, and replaced on each call that has a token, so every later plain service, even one
     * created without credentials, uses the most recently installed client.
     */
    private static Retrofit retrofit = builder.build();

    private static Retrofit.Builder builderRx = new Retrofit.Builder().baseUrl(API_BASE_URL).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    private static Retrofit retrofitRx = builderRx.build();

    public static <S> S createService(Class<S> serviceClass) {
        // Falls back to the built-in credential constants, so services created this way go through
        // the token path.
        return createService(serviceClass, "API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
    }

    public static <S> S createService(Class<S> serviceClass, String username, String password) {
        S s;
        // Both values must be non-empty. Credentials.basic yields "Basic " followed by the Base64
        // of username:password; for user and pw, that is the Base64 of user:pw. If either is empty
        // or null, a null token is passed on and no header is added.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            String authToken = Credentials.basic(username, password);
            s = createService(serviceClass, authToken);
        } else {
            // no credentials: plain service without the Authorization header
            s = createService(serviceClass, (String) null);
        }

        return s;
    }

    public static <S> S createService(Class<S> serviceClass, final String authToken) {
        if (!TextUtils.isEmpty(authToken)) {
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    // header() replaces any Authorization value the request already had rather
                    // than adding a second one.
                    Request.Builder builder = original.newBuilder()
                            .header("Authorization", authToken);
                    Request request = builder.build();
                    return chain.proceed(request);
                }
            };

            if (!httpClient.interceptors().contains(interceptor)) {
                // newBuilder() on the built client shares its connection pool and dispatcher;
                // setting the new client on the shared builder and rebuilding makes the header
                // apply to every service created afterwards.
                builder.client(httpClient.build().newBuilder().addInterceptor(interceptor).build());
                retrofit = builder.build();
            }
        }
        return retrofit.create(serviceClass);
    }

    public static <S> S createServiceRx(Class<S> serviceClass) {
        // Rx twin of the plain methods, with the same credential and token handling. It rebuilds
        // only builderRx and retrofitRx, so the plain Retrofit keeps its own client.
        return createServiceRx(serviceClass, "API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
    }

    public static <S> S createServiceRx(Class<S> serviceClass, String username, String password) {
        S s;
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            String authToken = Credentials.basic(username, password);
            s = createServiceRx(serviceClass, authToken);
        } else {
            // no credentials: plain service without the Authorization header
            s = createServiceRx(serviceClass, (String) null);
        }

        return s;
    }

    public static <S> S createServiceRx(Class<S> serviceClass, final String authToken) {
        if (!TextUtils.isEmpty(authToken)) {
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    Request.Builder builder = original.newBuilder()
                            .header("Authorization", authToken);
                    Request request = builder.build();
                    return chain.proceed(request);
                }
            };

            if (!httpClient.interceptors().contains(interceptor)) {
                builderRx.client(httpClient.build().newBuilder().addInterceptor(interceptor).build());
                retrofitRx = builderRx.build();
            }
        }
        return retrofitRx.create(serviceClass);
    }
}
