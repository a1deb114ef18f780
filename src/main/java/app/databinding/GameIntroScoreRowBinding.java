/*
 * Exposes the three text views of the score row layout and inflates that layout into a binding.
 * Each view can also be reached under a second name, assigned from the first in the constructor,
 * so both names refer to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class GameIntroScoreRowBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView descriptionView;
    @NonNull
    public final AppTextView titleView;
    @NonNull
    public final AppTextView valueView;
    // The same views under the names the screens use.
    @NonNull
    public final AppTextView rankText;
    @NonNull
    public final AppTextView scoreText;
    @NonNull
    public final AppTextView dateText;

    protected GameIntroScoreRowBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppTextView descriptionView
            , AppTextView titleView
            , AppTextView valueView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionView = descriptionView;
        this.titleView = titleView;
        this.valueView = valueView;
        // The pairing does not follow the names. rankText is the title view, scoreText is the
        // description view and dateText is the value view, so setting text through one name
        // changes what the other shows.
        this.rankText = this.titleView;
        this.scoreText = this.descriptionView;
        this.dateText = this.valueView;
    }

    /**
     * Uses the default component set on DataBindingUtil and passes attachToRoot through, so the
     * inflated row is added to _root only when it is true.
     */
    @NonNull
    public static GameIntroScoreRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup _root, boolean attachToRoot) {
        return inflate(inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GameIntroScoreRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup _root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.game_intro_score_row, _root, attachToRoot, _bindingComponent);
    }
}
