/*
 * A BaseScene holding a typed GameHost in model, which the constructor leaves null.
 */
package app.game5;

import android.content.Context;

import config.GameConfig;

import host.GameHost;

public class ModelScene<T extends GameHost> extends BaseScene {
    public T model;

    public ModelScene(Context context, GameConfig navigator) {
        super(context, navigator);
    }
}
