package http;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.network.UrlHelper;

/**
 * POST request to the app's backend: the values travel in the URL's query, as HttpFetcher's.
 */
public class HttpPostRequest {

    private static final int TIMEOUT_MS = 15000;
    private final String url;

    public HttpPostRequest(String url) {
        this.url = UrlHelper.appendQueryParams(url);
    }

    public String getUrl() {
        return url;
    }

    /**
     * The response body; empty when the request fails or the server answers with an error.
     */
    public String execute() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HttpFetcher.resolve(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            return HttpFetcher.readBody(connection);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    public String post() {
        return execute();
    }
}
