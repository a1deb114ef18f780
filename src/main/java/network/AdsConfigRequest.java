package network;

import http.HttpFetcher;

/**
 * Another version's name for a GET request to the app's backend (HttpFetcher), as Blox's ads config fetch
 * calls it.
 */
public class AdsConfigRequest extends HttpFetcher {

    public AdsConfigRequest(String url) {
        super(url);
    }
}
