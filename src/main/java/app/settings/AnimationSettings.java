/*
 * Reads the system animator duration scale from global settings, returning 1 when the setting is
 * absent.
 */
package app.settings;

import android.content.ContentResolver;
import android.provider.Settings;

import androidx.annotation.NonNull;

public class AnimationSettings {

    public float getAnimatorDurationScale(@NonNull ContentResolver contentResolver) {
        return Settings.Global.getFloat(contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f);
    }

}
