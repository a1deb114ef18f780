package view.tracking;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import viewutil.JsonUtil;

public class ViewTreeTracker implements ViewTracker {

    /**
     * Buffer reused by every getRect call, filled by getLocationOnScreen.
     */
    private final int[] location = new int[2];

    /**
     * Visits the direct children in child index order; each visit gets this tracker so the visitor
     * can recurse.
     */
    private void traverseChildren(ViewGroup view, JSONObject v, ViewTracker.Visitor visitor, boolean imagesOnly) {
        for (int i = 0; i < view.getChildCount(); ++i) {
            visitor.visit(view.getChildAt(i), this, v, imagesOnly);
        }
    }

    @TargetApi(21)
    private void traverseSortedByZ(ViewGroup view, JSONObject v, ViewTracker.Visitor visitor, boolean imagesOnly) {
        // Children are bucketed by exact z value, each bucket keeping index order; with child z
        // values 4, 0, 4, child 1 is visited first, then children 0 and 2. getZ needs API 21,
        // hence the TargetApi mark.
        HashMap<Float, ArrayList<View>> groups = new HashMap<>();

        for (int i = 0; i < view.getChildCount(); ++i) {
            View child = view.getChildAt(i);
            ArrayList<View> collection = groups.get(child.getZ());
            if (collection == null) {
                collection = new ArrayList<>();
                groups.put(child.getZ(), collection);
            }
            collection.add(child);
        }

        ArrayList<Float> sortedChildZs = new ArrayList<>(groups.keySet());
        Collections.sort(sortedChildZs);

        for (float z : sortedChildZs) {
            for (View c : groups.get(z)) {
                visitor.visit(c, this, v, imagesOnly);
            }
        }
    }

    @Override
    public JSONObject getRect(View view) {
        // A null view yields an all-zero rectangle.
        if (view == null) {
            return JsonUtil.createRect(0, 0, 0, 0);
        }

        int w = view.getWidth();
        int h = view.getHeight();

        view.getLocationOnScreen(location);

        // Position is in screen coordinates; width and height are the view's own size.
        return JsonUtil.createRect(location[0], location[1], w, h);
    }

    @Override
    public void traverse(View view, JSONObject v, ViewTracker.Visitor visitor, boolean mapOnly, boolean imagesOnly) {
        // Views that are not groups have no children and are skipped.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup)view;

        // mapOnly selects the z-sorted order; otherwise children go in index order.
        if (mapOnly) {
            traverseSortedByZ(viewGroup, v, visitor, imagesOnly);
        } else {
            traverseChildren(viewGroup, v, visitor, imagesOnly);
        }
    }

}
