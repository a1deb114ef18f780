/*
 * Holds the views of a stats intro layout for a subclass that finds them and passes them to the
 * constructor. The views are gradient and other image views, a curve with its guide view, two
 * labels and a continue button. There is no inflate method here, so instances come only from such
 * a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class StatsIntroBinding extends ViewDataBinding {
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final AppCompatImageView curveView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView fitGradientView;
    @NonNull
    public final AppCompatImageView gradientView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppTextView mainLabel;
    @NonNull
    public final AppCompatImageView phoneView;
    @NonNull
    public final AppTextView secondaryLabel;
    @NonNull
    public final AppCompatImageView transView;
    @NonNull
    public final View guideCurve;

    /**
     * rootLayout receives whatever ConstraintLayout the subclass passes; in StatsIntroBindingImpl
     * that is slot 3, not the binding's root. guideCurve is a plain View, and the many
     * AppCompatImageView parameters are told apart only by position.
     */
    protected StatsIntroBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout rootLayout
            , View guideCurve
            , AppButton continueButton
            , AppCompatImageView curveView
            , AppCompatImageView fitGradientView
            , AppCompatImageView gradientView
            , AppCompatImageView imageView
            , AppTextView mainLabel
            , AppCompatImageView phoneView
            , AppTextView secondaryLabel
            , AppCompatImageView transView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.guideCurve = guideCurve;
        this.continueButton = continueButton;
        this.curveView = curveView;
        this.fitGradientView = fitGradientView;
        this.gradientView = gradientView;
        this.imageView = imageView;
        this.mainLabel = mainLabel;
        this.phoneView = phoneView;
        this.secondaryLabel = secondaryLabel;
        this.transView = transView;
    }
}
