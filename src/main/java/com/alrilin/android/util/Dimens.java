package com.alrilin.android.util;

import app.analytics.ScreenMetrics;

/**
 * The older screens' name for the screen sizes measured at start (ScreenMetrics.screenWidth and
 * the others, which it inherits).
 */
public class Dimens extends ScreenMetrics {

    /** The older screens' name for the share targets (ScreenMetrics.ShareTarget). */
    public interface ShareChannel {
        ShareTarget FACEBOOK = ShareTarget.FACEBOOK, TWITTER = ShareTarget.TWITTER, WHATSAPP = ShareTarget.WHATSAPP,
                VIBER = ShareTarget.VIBER, GOOGLEPLUS = ShareTarget.GOOGLEPLUS, SMS = ShareTarget.SMS,
                EMAIL = ShareTarget.EMAIL, MORE = ShareTarget.MORE;
    }
}
