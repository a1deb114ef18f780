/*
 * Holds typed references to eleven views for a subclass to fill through the protected constructor:
 * two plain guide views, five image views, a container, a button and two text views. Every field
 * is public final, so callers reach the views directly and the references never change after
 * construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ProSuccessBaseBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final View guideCurve;
    @NonNull
    public final View guideText;
    @NonNull
    public final AppCompatImageView sparkImage;
    @NonNull
    public final AppCompatImageView badgeImage;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final AppCompatImageView curveView;
    @NonNull
    public final AppCompatImageView gradientView;
    @NonNull
    public final AppCompatImageView kolaView;
    @NonNull
    public final AppTextView textTop;
    @NonNull
    public final AppTextView textBottom;

    /**
     * The five AppCompatImageView arguments and the two AppTextView arguments are told apart only
     * by their position. A subclass that passes them out of order still compiles but stores the
     * views under the wrong names.
     */
    protected ProSuccessBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View guideCurve
            , View guideText
            , AppCompatImageView sparkImage
            , AppCompatImageView badgeImage
            , ConstraintLayout container
            , AppButton continueButton
            , AppCompatImageView curveView
            , AppCompatImageView gradientView
            , AppCompatImageView kolaView
            , AppTextView textTop
            , AppTextView textBottom
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideCurve = guideCurve;
        this.guideText = guideText;
        this.sparkImage = sparkImage;
        this.badgeImage = badgeImage;
        this.container = container;
        this.continueButton = continueButton;
        this.curveView = curveView;
        this.gradientView = gradientView;
        this.kolaView = kolaView;
        this.textTop = textTop;
        this.textBottom = textBottom;
    }
}
