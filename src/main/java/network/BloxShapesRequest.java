package network;

import http.HttpFetcher;

/**
 * Another version's name for a GET request to the app's backend (HttpFetcher), as Blox's remote shapes fetch
 * calls it.
 */
public class BloxShapesRequest extends HttpFetcher {

    public BloxShapesRequest(String url) {
        super(url);
    }
}
