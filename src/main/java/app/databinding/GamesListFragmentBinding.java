/*
 * Exposes the app bar, list, title and toolbar of the games list layout as final fields, which a
 * subclass fills once through the protected constructor. Callers get an instance from the static
 * inflate methods. These inflate R.layout.fragment_games_list through
 * ViewDataBinding.inflateInternal and cast the result. The three-argument form passes the default
 * component on to the four-argument one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class GamesListFragmentBinding extends ViewDataBinding  {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppTextView title;

    @NonNull
    public final Toolbar toolbar;


    // Constructor
    protected GamesListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , RecyclerView list
        , AppTextView title
        , Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.list = list;
        this.title = title;
        this.toolbar = toolbar;
    }
    // Inflate
    @androidx.annotation.NonNull
    public static GamesListFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with DataBindingUtil.getDefaultComponent() supplied as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * component is the DataBindingComponent handed to the new binding, and it may be null.
     */
    @Deprecated
    @androidx.annotation.NonNull
    public static GamesListFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast holds only when the binding created for this layout id is a subclass of this
        // class. With attachToRoot true, the inflated view is added to root. root may be null, and
        // then the view is inflated without a parent.
        return (GamesListFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_games_list, root, attachToRoot, component);
    }
}
