package network;

import http.HttpFetcher;

/**
 * Another version's name for a GET request to the app's backend (HttpFetcher), as the remote questions' fetch
 * calls it.
 */
public class HttpClient extends HttpFetcher {

    public HttpClient(String url) {
        super(url);
    }
}
