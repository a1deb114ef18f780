/*
 * Gives typed access to the tutorials pager screen: the root and page containers, image, arrow,
 * page indicator, next button, footer and ViewPager. A subclass hands each view once to the
 * protected constructor, which stores it in a final field after ViewDataBinding's constructor has
 * run. Callers use the static inflate methods, which load R.layout.tutorials_pager_view through
 * inflateInternal and cast the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.material.AppButton;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class TutorialsPagerViewBinding extends ViewDataBinding  {

    /**
     * This field is a view inside the layout. The parameter named root in the inflate methods is
     * the parent ViewGroup, which is a different thing.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SimpleDraweeView image;

    @NonNull
    public final ImageView arrow;

    /**
     * The page indicator is a separate view from the pager; nothing in this class connects the
     * two, so that is done by the code using the binding.
     */
    @NonNull
    public final CirclePageIndicator pageIndicator;

    @NonNull
    public final ConstraintLayout pageContainer;

    @NonNull
    public final AppButton nextButton;

    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final ViewPager pager;


    // Constructor
    protected TutorialsPagerViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
        , SimpleDraweeView image
        , ImageView arrow
        , CirclePageIndicator pageIndicator
        , ConstraintLayout pageContainer
        , AppButton nextButton
        , ConstraintLayout footerContainer
        , ViewPager pager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.image = image;
        this.arrow = arrow;
        this.pageIndicator = pageIndicator;
        this.pageContainer = pageContainer;
        this.nextButton = nextButton;
        this.footerContainer = footerContainer;
        this.pager = pager;
    }
    // Inflate
    @androidx.annotation.NonNull
    public static TutorialsPagerViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil.getDefaultComponent() as the component to the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * component may be null; the three-argument form passes the default component here.
     */
    @Deprecated
    @androidx.annotation.NonNull
    public static TutorialsPagerViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // Returns the view bound for this layout id, cast to this class. The cast fails if a
        // different binding type is registered for the layout.
        return (TutorialsPagerViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.tutorials_pager_view, root, attachToRoot, component);
    }
}
