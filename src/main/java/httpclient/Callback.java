/*
 * Both methods run on the call's worker thread. onError also runs when onResponse itself throws an
 * IOException.
 */
package httpclient;

import java.io.IOException;

/** Answer of an HTTP call made with HttpCall.enqueue, given on the call's own thread. */
public interface Callback {
    void onResponse(HttpCall call, HttpResponse response) throws IOException;

    void onError(HttpCall call, IOException e);
}
