package questions;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image controllers for the screens' pictures: Fresco, started once with the app, loads them from
 * the app's assets or drawables.
 */
public class LabelFactory {

    private static LabelFactory instance;

    public static synchronized LabelFactory getInstance() {
        if (instance == null) {
            instance = new LabelFactory();
        }
        return instance;
    }

    public void init(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }

    /**
     * Shows the asset at the given path, e.g. "tutorials/a.png".
     */
    public static DraweeController buildAssetController(Context context, String assetPath, SimpleDraweeView view) {
        return Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("asset:///" + assetPath))
                .setOldController(view.getController())
                .build();
    }

    /**
     * Shows the drawable with the given name, e.g. a game's background.
     */
    public static DraweeController buildController(Context context, String imageName, SimpleDraweeView view) {
        int id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + id))
                .setOldController(view.getController())
                .build();
    }
}
