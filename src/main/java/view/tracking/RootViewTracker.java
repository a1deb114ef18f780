/*
 * Tracker that works on window roots: it gathers the distinct visible root views of all registered
 * sessions and hands each to the visitor with the delegate tracker for descending further. The
 * view passed to traverse is ignored, and getRect returns an all-zero rectangle merged with a
 * system info snapshot.
 */
package view.tracking;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

import registry.SessionRegistry;

import session.Session;

import viewutil.JsonUtil;
import viewutil.SystemInfo;
import viewutil.ViewUtil;

public class RootViewTracker implements ViewTracker {

    private final ViewTracker delegate;

    public RootViewTracker(ViewTracker delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject getRect(View view) {
        JSONObject rect = JsonUtil.createRect(0, 0, 0, 0);
        JsonUtil.merge(rect, SystemInfo.snapshot());
        return rect;
    }

    @NonNull
    ArrayList<View> collectRootViews() {
        // Returns an empty list when no registry exists; otherwise one root per window, in
        // ascending z.
        ArrayList<View> result = new ArrayList<>();
        SessionRegistry registry = SessionRegistry.getInstance();

        if (registry == null) {
            return result;
        }

        Collection<Session> sessions = registry.getSessions();
        // Roots are deduplicated by identity, so two sessions sharing a root add it once.
        IdentityHashMap<View, View> foundRoots = new IdentityHashMap<>(sessions.size() * 2 + 3);

        for (Session session : sessions) {
            View view = session.getView();
            if (view != null && ViewUtil.isVisible(view)) {
                View root = view.getRootView();
                if (root != null && !foundRoots.containsKey(root)) {
                    foundRoots.put(root, root);
                    float z = ViewUtil.getZ(root);
                    // keep the roots sorted by ascending z
                    int i = result.size();
                    while (i > 0 && ViewUtil.getZ(result.get(i - 1)) > z) {
                        i--;
                    }
                    result.add(i, root);
                }
            }
        }

        return result;
    }

    @Override
    public void traverse(View rootView, JSONObject v, ViewTracker.Visitor visitor, boolean mapOnly, boolean imagesOnly) {
        for (View rootView1 : collectRootViews()) {
            visitor.visit(rootView1, delegate, v, imagesOnly);
        }
    }

}
