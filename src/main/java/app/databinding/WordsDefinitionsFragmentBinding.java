/*
 * Gives typed access to the words definitions screen: a header with close icon, title and action
 * button, two TabLayouts, a ViewPager, overlay and container views, and an app bar. The protected
 * constructor, called by a subclass, stores each view in a final field after ViewDataBinding's
 * constructor runs. Callers get an instance from the static inflate methods, which load
 * R.layout.fragment_words_definitions through inflateInternal; the three-argument form supplies
 * the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WordsDefinitionsFragmentBinding extends ViewDataBinding  {

    @NonNull
    public final View background;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final AppTextView title;

    @NonNull
    public final AppButton actionButton;

    @NonNull
    public final View divider;

    /**
     * tabs and wordTabs come from separate constructor parameters, and nothing in this class ties
     * either one to the pager.
     */
    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ConstraintLayout tabContainer;

    @NonNull
    public final View shadow;

    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final View overlay;

    @NonNull
    public final ViewPager pager;

    /**
     * Filled from a parameter like every other field; this class does not relate it to getRoot().
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * A second TabLayout field, set independently of tabs.
     */
    @NonNull
    public final TabLayout wordTabs;


    // Constructor
    protected WordsDefinitionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View background
        , AppCompatImageView closeIcon
        , AppTextView title
        , AppButton actionButton
        , View divider
        , TabLayout tabs
        , ConstraintLayout tabContainer
        , View shadow
        , ConstraintLayout contentContainer
        , View overlay
        , ViewPager pager
        , ConstraintLayout rootContainer
        , AppBarLayout appBar
        , TabLayout wordTabs
        ) {
        // The base constructor runs first; each view parameter is then stored in its field, in
        // declaration order.
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.closeIcon = closeIcon;
        this.title = title;
        this.actionButton = actionButton;
        this.divider = divider;
        this.tabs = tabs;
        this.tabContainer = tabContainer;
        this.shadow = shadow;
        this.contentContainer = contentContainer;
        this.overlay = overlay;
        this.pager = pager;
        this.rootContainer = rootContainer;
        this.appBar = appBar;
        this.wordTabs = wordTabs;
    }
    // Inflate
    @androidx.annotation.NonNull
    public static WordsDefinitionsFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil.getDefaultComponent() as the component. Callers should use this overload
        // over the deprecated one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts a caller's own component; null is allowed by its annotation.
     */
    @Deprecated
    @androidx.annotation.NonNull
    public static WordsDefinitionsFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast fails with ClassCastException if the binding made for this layout is not a
        // subclass of this class. root may be null, and then attachToRoot has no parent to attach
        // to.
        return (WordsDefinitionsFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_words_definitions, root, attachToRoot, component);
    }
}
