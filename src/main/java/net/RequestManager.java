package net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evderen.App;

/**
 * The app's one Volley queue; requests are tagged with the screen that sent them so they can be
 * cancelled together.
 */
public class RequestManager {

    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager() {
        requestQueue = Volley.newRequestQueue(App.getInstance().getContext());
    }

    /**
     * Synchronized so that callers on different threads still share a single queue. The queue uses
     * the application context, so it outlives any screen.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * The tag replaces any tag already on the request. A later cancelAll with the same tag object
     * drops every pending request carrying it.
     */
    public void addRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
