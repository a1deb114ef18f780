/*
 * Places the sale badge next to the sale anchor once a layout pass has run, fills in its
 * percentage text and fades it in. The measured sizes and anchor edges it reads are only real
 * after layout, which is why the work sits in a global layout callback. The listener then
 * unregisters itself so the placement happens once.
 */
package com.alrilin.android.views.activities.subscription;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alrilin.android.R;

import java.util.Locale;

class BadgeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ProActivity activity;

    BadgeLayoutListener(final ProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final FrameLayout.LayoutParams textViewParams = ((FrameLayout.LayoutParams)activity.binding.saleLabelContainer.getLayoutParams());
        final CoordinatorLayout.LayoutParams googleButtonParams = (CoordinatorLayout.LayoutParams)activity.binding.saleBadge.
                getLayoutParams();

        final int googleButtonMiddleX;
        // On phone layouts the badge lines up with the anchor's right edge. On tablets a margin
        // dimension is added to that edge.
        if (activity.getResources().getBoolean(R.bool.not_tablet)) {
            googleButtonMiddleX = activity.binding.saleAnchor.getRight();
        } else {
            googleButtonMiddleX = (activity.binding.saleAnchor.getRight() +
                    activity.getResources().getDimensionPixelSize(R.dimen.start_daily_exercise_margin_left_right));
        }
        final int googleButtonTopY = activity.binding.saleAnchor.getBottom();
        // The left margin is the anchor x minus half the badge's measured width, twice the label
        // container's right margin and a quarter of the badge's layout width. For example, x=500,
        // measured 80, right margin 10 and width 120 give 500-40-20-30=410.
        googleButtonParams.leftMargin = (googleButtonMiddleX -
                activity.binding.saleBadge.getMeasuredWidth()/2 -
                textViewParams.rightMargin*2 - googleButtonParams.width/4);
        googleButtonParams.bottomMargin = (googleButtonTopY + activity.binding.saleBadge.getMeasuredHeight()/2 - textViewParams.bottomMargin +
                textViewParams.rightMargin/3);

        activity.binding.saleBadge.setLayoutParams(googleButtonParams);


        // Locale.ENGLISH keeps Western digits whatever the device locale, so a sale amount of 30
        // shows as "30%".
        activity.binding.saleBadgeText.setText(String.format(Locale.ENGLISH, "%d%s", activity.xmlData.getSaleAmount(), "%"));
        activity.binding.saleBadge.postDelayed(() -> activity.binding.saleBadge.animate()
                .alpha(1.0F)
                .setDuration(600)
                .start(), 200);

        // Unregistering stops the margin arithmetic and the fade from running again on later
        // layout passes.
        activity.binding.saleAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
