/*
 * Binds a word list item with a FrameLayout root to its superclass fields. Four ids map to slots 1
 * to 4, and mapBindings fills a five-slot array with the root in slot 0. The views then go to the
 * superclass in its parameter order. With nothing to bind, the only state is a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public class WordItemBindingImpl
    extends ReportTabbedListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  private long mDirtyFlags;
  @NonNull
  private final FrameLayout mboundView0;
  static {
    includes = null;

    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.word, 1);
    viewsWithIds.put(R.id.word_answer, 2);
    viewsWithIds.put(R.id.word_answer_icon, 3);
    viewsWithIds.put(R.id.navigation_arrow, 4);
  }

    public WordItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
  private WordItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The navigation_arrow view in slot 4 is passed first, ahead of word, word_answer and
    // word_answer_icon in slots 1 to 3. Slots 3 and 4 are both cast to AppCompatImageView, so
    // swapping them would still compile.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (AppTextView) bindings[1]
        , (AppTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        );
    this.mDirtyFlags = -1L;
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
