/*
 * Typed references to every part of the main screen. These cover the coordinator and root layouts,
 * the content frames, the bottom navigation and its shadow, a floating popup with pointer, title
 * and week tasks, snackbar pieces, the level-hint popup and a loading layer. Two members are
 * bindings of included layouts rather than views, so the views inside those layouts are reached
 * through them. A subclass supplies all twenty-four objects to the protected constructor. The
 * constructor stores them in order after passing the binding component, root and local field count
 * to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.WeekTasks;

public abstract class MainScreenBinding extends ViewDataBinding {
    /**
     * Binding object of an included layout, typed as WordItemBinding; its own fields give the
     * views inside the include.
     */
    @NonNull
    public final WordItemBinding streakBtnLayout;
    @NonNull
    public final ConstraintLayout blocksLevelHintContainer;
    @NonNull
    public final View bottomNavigationShadow;
    @NonNull
    public final AppTextView dailySnackbarText;
    /**
     * The frame that holds the streakBtnLayout include. In the mapped tree it and mainContent are
     * the two parents of included layouts.
     */
    @NonNull
    public final FrameLayout topBarContainer;
    @NonNull
    public final AppTextView floatingTitleView;
    @NonNull
    public final FrameLayout floatingView;
    @NonNull
    public final ConstraintLayout floatingViewContainer;
    @NonNull
    public final ConstraintLayout floatingViewContent;
    @NonNull
    public final AppCompatImageView floatingViewPointer;
    @NonNull
    public final View floatingWeekSeparator;
    @NonNull
    public final WeekTasks floatingWeekTasks;
    @NonNull
    public final FrameLayout frameContainer;
    /**
     * Binding of the second included layout, the one that sits inside mainContent.
     */
    @NonNull
    public final BloxLevelActiveBinding itemBloxLevelActive;
    @NonNull
    public final FrameLayout mainContent;
    @NonNull
    public final ConstraintLayout levelHintPopContainer;
    @NonNull
    public final AppTextView levelHintText;
    @NonNull
    public final ConstraintLayout levelHintTextContainer;
    @NonNull
    public final AppCompatImageView levelHintTipView;
    /**
     * A plain View rather than a layout, so it has no children of its own.
     */
    @NonNull
    public final View loadingLayer;
    @NonNull
    public final BottomNavigationView mainBottomNavigation;
    @NonNull
    public final CoordinatorLayout mainCoordinator;
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final AppCompatImageView streakSnackbarIcon;

    /**
     * Each argument is stored unchecked. Many parameters share a type, such as the six
     * ConstraintLayout ones, so a caller that swaps two arguments still compiles but binds the
     * wrong view to each field.
     */
    protected MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        WordItemBinding streakBtnLayout, ConstraintLayout blocksLevelHintContainer,
        View bottomNavigationShadow, AppTextView dailySnackbarText, FrameLayout topBarContainer,
        AppTextView floatingTitleView, FrameLayout floatingView,
        ConstraintLayout floatingViewContainer, ConstraintLayout floatingViewContent,
        AppCompatImageView floatingViewPointer, View floatingWeekSeparator,
        WeekTasks floatingWeekTasks, FrameLayout frameContainer,
        BloxLevelActiveBinding itemBloxLevelActive, FrameLayout mainContent,
        ConstraintLayout levelHintPopContainer, AppTextView levelHintText,
        ConstraintLayout levelHintTextContainer, AppCompatImageView levelHintTipView,
        View loadingLayer, BottomNavigationView mainBottomNavigation,
        CoordinatorLayout mainCoordinator, ConstraintLayout rootContainer,
        AppCompatImageView streakSnackbarIcon) {
        // _localFieldCount goes straight to ViewDataBinding; the subclass passes 2.
        super(_bindingComponent, _root, _localFieldCount);
        this.streakBtnLayout = streakBtnLayout;
        this.blocksLevelHintContainer = blocksLevelHintContainer;
        this.bottomNavigationShadow = bottomNavigationShadow;
        this.dailySnackbarText = dailySnackbarText;
        this.topBarContainer = topBarContainer;
        this.floatingTitleView = floatingTitleView;
        this.floatingView = floatingView;
        this.floatingViewContainer = floatingViewContainer;
        this.floatingViewContent = floatingViewContent;
        this.floatingViewPointer = floatingViewPointer;
        this.floatingWeekSeparator = floatingWeekSeparator;
        this.floatingWeekTasks = floatingWeekTasks;
        this.frameContainer = frameContainer;
        this.itemBloxLevelActive = itemBloxLevelActive;
        this.mainContent = mainContent;
        this.levelHintPopContainer = levelHintPopContainer;
        this.levelHintText = levelHintText;
        this.levelHintTextContainer = levelHintTextContainer;
        this.levelHintTipView = levelHintTipView;
        this.loadingLayer = loadingLayer;
        this.mainBottomNavigation = mainBottomNavigation;
        this.mainCoordinator = mainCoordinator;
        this.rootContainer = rootContainer;
        this.streakSnackbarIcon = streakSnackbarIcon;
    }
}
