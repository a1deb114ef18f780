package com.alrilin.android.views.activities.subscription;

/**
 * The sale badge's layout listener under the name the subscription screen uses.
 */
class SaleButtonLayoutListener extends BadgeLayoutListener {

    SaleButtonLayoutListener(final ProActivity activity) {
        super(activity);
    }
}
