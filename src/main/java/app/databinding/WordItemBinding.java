/*
 * Holds typed references to a word item's root layout, text and icon, which the constructor
 * assigns once and also exposes under two alias fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;

public abstract class WordItemBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppTextView wordText;
    // The same views under the names the screens use.
    @NonNull
    public final AppTextView streakText;
    @NonNull
    public final ConstraintLayout calendarButton;

    protected WordItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, AppTextView wordText, AppCompatImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.wordText = wordText;
        this.iconView = iconView;
        // The aliases are assigned after the originals, so each points to the same view object as
        // its original. A change made through streakText therefore shows through wordText, and the
        // constructor takes no separate views for the aliases.
        this.streakText = this.wordText;
        this.calendarButton = this.rootLayout;
    }
}
