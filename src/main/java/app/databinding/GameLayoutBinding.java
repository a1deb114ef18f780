/*
 * Holds the game screen's views: the root ConstraintLayout, a SimpleDraweeView background with an
 * ImageView overlay, and three FrameLayout containers for game content, tutorials and fragments. A
 * subclass supplies them through the protected constructor, which stores each one in a public
 * final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class GameLayoutBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView backgroundImage;
    @NonNull
    public final ImageView backgroundOverlay;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final FrameLayout gameContent;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout tutorialsContent;

    /**
     * Parameters come in the order the subclass passes its mapped slots, starting with the
     * fragment container, which differs from field order. Three FrameLayouts sit among them, so
     * swapping two of them still compiles.
     */
    protected GameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fragmentContainer, SimpleDraweeView backgroundImage, ImageView backgroundOverlay, FrameLayout gameContent, ConstraintLayout rootLayout, FrameLayout tutorialsContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.backgroundImage = backgroundImage;
        this.backgroundOverlay = backgroundOverlay;
        this.gameContent = gameContent;
        this.rootLayout = rootLayout;
        this.tutorialsContent = tutorialsContent;
    }
}
