/*
 * Holds typed, final references to the views of the awards screen: four AwardView items, the
 * LinearLayout that holds them, five divider views, a continue button, and the root and
 * coordinator layouts. A subclass passes each view into the protected constructor. The constructor
 * stores each one and hands the binding component, root view and local field count to
 * ViewDataBinding. There are no inflate helpers here, so instances come only through a subclass.
 * awardsContainer is a second name for the same LinearLayout as awardsList, not another view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.activities.setup.adhd.AwardView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class AwardsScreenBinding extends ViewDataBinding {
    @NonNull
    public final AwardView adhdAwardOne;
    @NonNull
    public final LinearLayout awardsList;
    @NonNull
    public final AppButton awardsContinueButton;
    @NonNull
    public final ConstraintLayout awardsRoot;
    @NonNull
    public final AwardView adhdAwardTwo;
    @NonNull
    public final CoordinatorLayout awardsCoordinator;
    @NonNull
    public final AwardView adhdAwardThree;
    @NonNull
    public final View awardDivider1;
    @NonNull
    public final View awardDivider2;
    @NonNull
    public final View awardDivider3;
    @NonNull
    public final View awardDivider4;
    @NonNull
    public final View awardDivider5;
    @NonNull
    public final AwardView adhdAwardFour;
    // The same views under the names the screens use.
    @NonNull
    public final LinearLayout awardsContainer;

    protected AwardsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AwardView adhdAwardOne, LinearLayout awardsList, AppButton awardsContinueButton,
        ConstraintLayout awardsRoot, AwardView adhdAwardTwo, CoordinatorLayout awardsCoordinator,
        AwardView adhdAwardThree, View awardDivider1, View awardDivider2, View awardDivider3,
        View awardDivider4, View awardDivider5, AwardView adhdAwardFour) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adhdAwardOne = adhdAwardOne;
        this.awardsList = awardsList;
        this.awardsContinueButton = awardsContinueButton;
        this.awardsRoot = awardsRoot;
        this.adhdAwardTwo = adhdAwardTwo;
        this.awardsCoordinator = awardsCoordinator;
        this.adhdAwardThree = adhdAwardThree;
        this.awardDivider1 = awardDivider1;
        this.awardDivider2 = awardDivider2;
        this.awardDivider3 = awardDivider3;
        this.awardDivider4 = awardDivider4;
        this.awardDivider5 = awardDivider5;
        this.adhdAwardFour = adhdAwardFour;
        // This line has to stay after awardsList is assigned, because reading a blank final field
        // through this before its assignment is a compile error. After it runs, both fields point
        // at one object, so a change made through either name shows in the other.
        this.awardsContainer = this.awardsList;
    }
}
