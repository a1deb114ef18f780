/*
 * Binds the game intro screen: mapBindings fills a 42-slot view array from the inflated tree, and
 * the private constructor casts each slot and hands it to CollapsingHeaderBinding. The scroll area
 * included in slot 2 becomes a child binding. The constructor then clears view tags and stores the
 * binding on the root, and invalidateAll schedules the first pass. dirtyFlags, guarded by this, is
 * the only state here: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reads it, and each of these three methods also acts on the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class GameIntroBinding extends CollapsingHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts bindingIncludes;
  /**
   * Lists views that carry no binding tag. Slots 0 to 2 are absent because the root and the scroll
   * view are found by their tags, and slot 2 holds the included binding.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;

  static {
    // The size 42 must equal the count passed to mapBindings in the public constructor, because
    // both describe the same bindings array.
    bindingIncludes = new ViewDataBinding.IncludedLayouts(42);
    // The scroll area layout is included into slot 2, inside the view at slot 1
    bindingIncludes.setIncludes(1, new String[]{"game_intro_scroll_area"}, new int[]{2},
        new int[]{R.layout.game_intro_scroll_area});
    // View ids mapped to their slot in the bindings array
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.game_intro_appbar_layout, 3);
    viewsWithIds.put(R.id.game_intro_collapsingToolbarLayout, 4);
    viewsWithIds.put(R.id.game_intro_collapse_container, 5);
    viewsWithIds.put(R.id.game_intro_expandable_view, 6);
    viewsWithIds.put(R.id.game_intro_collapse_image_container, 7);
    viewsWithIds.put(R.id.game_intro_collapse_view, 8);
    viewsWithIds.put(R.id.game_intro_collapse_image_view, 9);
    viewsWithIds.put(R.id.game_intro_collapse_gradient_view, 10);
    viewsWithIds.put(R.id.game_intro_title_container, 11);
    viewsWithIds.put(R.id.game_intro_title, 12);
    viewsWithIds.put(R.id.game_intro_subtitle, 13);
    viewsWithIds.put(R.id.game_intro_toolbar, 14);
    viewsWithIds.put(R.id.bottom_container_view, 15);
    viewsWithIds.put(R.id.game_intro_bottom_container, 16);
    viewsWithIds.put(R.id.button_bottom_view, 17);
    viewsWithIds.put(R.id.game_intro_shuffle_button, 18);
    viewsWithIds.put(R.id.game_intro_continue_button, 19);
    viewsWithIds.put(R.id.shuffle_icon_container, 20);
    viewsWithIds.put(R.id.game_intro_switch_game, 21);
    viewsWithIds.put(R.id.game_intro_switch_game_icon, 22);
    viewsWithIds.put(R.id.hint_container, 23);
    viewsWithIds.put(R.id.hint_background_overlay, 24);
    viewsWithIds.put(R.id.switch_hint_container, 25);
    viewsWithIds.put(R.id.switch_hint_pop_container, 26);
    viewsWithIds.put(R.id.switch_hint_text_container, 27);
    viewsWithIds.put(R.id.switch_hint_text, 28);
    viewsWithIds.put(R.id.switch_hint_tip, 29);
    viewsWithIds.put(R.id.guide_switch_hint_tip, 30);
    viewsWithIds.put(R.id.overlay_bottom_container, 31);
    viewsWithIds.put(R.id.overlay_shuffle_button, 32);
    viewsWithIds.put(R.id.overlay_continue_button, 33);
    viewsWithIds.put(R.id.overlay_shuffle_icon_container, 34);
    viewsWithIds.put(R.id.tutorial_hint_container, 35);
    viewsWithIds.put(R.id.overlay_app_layout, 36);
    viewsWithIds.put(R.id.overlay_tutorial_button, 37);
    viewsWithIds.put(R.id.tutorial_hint_pop_container, 38);
    viewsWithIds.put(R.id.tutorial_hint_tip_view, 39);
    viewsWithIds.put(R.id.tutorial_hint_text_container, 40);
    viewsWithIds.put(R.id.tutorial_hint_text, 41);
  }

  /**
   * Starts at -1, so every bit reads as dirty until the constructor's invalidateAll sets it to 2.
   * It is read and written only while holding this.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final ConstraintLayout root;

  public GameIntroBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 42, bindingIncludes, viewsWithIds));
  }

  private GameIntroBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order, so bindings[15] comes
    // first. A view whose type differs from its cast makes construction throw ClassCastException.
    super(bindingComponent, root, 1, (View) bindings[15], (View) bindings[17],
        (AppBarLayout) bindings[3], (ConstraintLayout) bindings[16], (ConstraintLayout) bindings[5],
        (AppCompatImageView) bindings[10], (ConstraintLayout) bindings[7],
        (SimpleDraweeView) bindings[9], (View) bindings[8], (CollapsingToolbarLayout) bindings[4],
        (AppButton) bindings[19], (View) bindings[6],
        (ScoreCardBinding) bindings[2], (NestedScrollView) bindings[1],
        (AppButton) bindings[18], (AppTextView) bindings[13], (AppTextView) bindings[21],
        (AppCompatImageView) bindings[22], (AppTextView) bindings[12],
        (LinearLayoutCompat) bindings[11], (Toolbar) bindings[14], (View) bindings[30],
        (View) bindings[24], (ConstraintLayout) bindings[23], (ConstraintLayout) bindings[36],
        (ConstraintLayout) bindings[31], (AppButton) bindings[33], (AppButton) bindings[32],
        (ConstraintLayout) bindings[34], (AppCompatImageView) bindings[37],
        (ConstraintLayout) bindings[20], (ConstraintLayout) bindings[25],
        (ConstraintLayout) bindings[26], (AppTextView) bindings[28],
        (ConstraintLayout) bindings[27], (AppCompatImageView) bindings[29],
        (ConstraintLayout) bindings[35], (ConstraintLayout) bindings[38],
        (AppTextView) bindings[41], (ConstraintLayout) bindings[40],
        (AppCompatImageView) bindings[39]);
    // Makes the included binding send its rebind requests to this binding, so both run in one
    // pass.
    setContainedBinding(includedBar);
    // Clears the tag mapBindings used to locate this view, so the view no longer looks like a
    // binding marker.
    this.scrollView.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    // Stores this binding on the root, so DataBindingUtil.getBinding returns it for that view.
    setRootTag(root);
    // Called last, after every field is set, because it uses includedBar.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Flags are cleared before the child runs, so an invalidation that arrives during the pass
      // is kept for the next one.
      dirtyFlags = 0L;
    }
    executeBindingsOn(this.includedBar);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The lock is released before the child is asked, so this binding's lock and the child's are
      // never held together.
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    if (this.includedBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value counts as pending work. The child is invalidated too, so a full refresh
      // also redraws the included area.
      dirtyFlags = 2L;
    }
    this.includedBar.invalidateAll();
    requestRebind();
  }
}
