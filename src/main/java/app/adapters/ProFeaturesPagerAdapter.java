/*
 * Supplies the pages of a ViewPager that presents pro features, one page per entry of four
 * parallel resource arrays, or only the first page when singleItem is set. Each page is inflated
 * from a view binding and then adjusted in a fixed order: the image is chosen by light mode,
 * optional width and scale changes follow, then an optional box-deal layout, and last the
 * position-specific labels. The labels come from the XMLData config, with string resources as the
 * fallback. All flags are fixed at construction, so a different presentation needs a new adapter.
 * Pages are added to the container when created and removed, after their image controller is
 * detached, when destroyed.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;

import app.core.AppConfig;
import app.databinding.ProFeaturesPagerItemBinding;

public class ProFeaturesPagerAdapter extends PagerAdapter {
    /**
     * The four arrays are indexed by page position and must keep the same length, since getCount
     * takes drawables.length for all of them.
     */
    private final int[] drawables = new int[]{R.drawable.pro_features_1, R.drawable.pro_features_2, R.drawable.pro_features_3, R.drawable.pro_features_4};
    /**
     * Used instead of drawables when isLightMode is false.
     */
    private final int[] drawablesWhite = new int[]{R.drawable.pro_features_1_w, R.drawable.pro_features_2_w, R.drawable.pro_features_3_w, R.drawable.pro_features_4_w};
    private final int[] titles = new int[]{R.string.prolbl1a, R.string.prolbl2a, R.string.prolbl3a, R.string.prolbl4};
    private final int[] subtitles = new int[]{R.string.prolbl1b, R.string.prolbl2b, R.string.prolbl3b, R.string.prolbl4};
    private final boolean isLightMode;
    private final Context context;
    private final boolean centerImage;
    private final boolean singleItem;
    private final int variant;
    private final boolean hideImage;
    private final boolean earlyPromo;
    private final boolean boxDeal;
    private final boolean offerPromo;

    public ProFeaturesPagerAdapter(Context context, boolean isLightMode, boolean centerImage, boolean singleItem, int variant, boolean hideImage, boolean earlyPromo, boolean boxDeal, boolean offerPromo) {
        this.context = context;
        this.isLightMode = isLightMode;
        this.centerImage = centerImage;
        this.singleItem = singleItem;
        this.variant = variant;
        this.hideImage = hideImage;
        this.earlyPromo = earlyPromo;
        this.boxDeal = boxDeal;
        this.offerPromo = offerPromo;
    }

    /**
     * A config string wins when it is non-empty, and null or empty falls back to the title or
     * subtitle resource at the same position.
     */
    private void bindLabels(int position, ProFeaturesPagerItemBinding binding, String val1, String val2) {
        if (val1 != null && !val1.isEmpty()) {
            binding.value.setText(val1);
        } else {
            binding.value.setText(titles[position]);
        }
        if (val2 != null && !val2.isEmpty()) {
            binding.label.setText(val2);
        } else {
            binding.label.setText(subtitles[position]);
        }
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        if (view.findViewById(R.id.pro_features_image) != null) {
            ((SimpleDraweeView) view.findViewById(R.id.pro_features_image)).setController(null);
        }
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // With singleItem only position 0 exists, so its promo branches are the only labels ever
        // shown.
        return singleItem ? 1 : drawables.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ProFeaturesPagerItemBinding binding = ProFeaturesPagerItemBinding.inflate(LayoutInflater.from(context), container, false);
        // Light mode takes the regular set and dark mode the white set, and later steps may
        // replace this image.
        binding.image.setActualImageResource(isLightMode ? drawables[position] : drawablesWhite[position]);
        XMLData data = AppConfig.getInstance().getXmlData();
        // Cloning the current constraints before editing keeps the other constraints intact; the
        // image takes 80 percent of the width and the separator 20 percent of the height.
        if (centerImage) {
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.getRoot();
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.constrainPercentWidth(binding.image.getId(), 0.8f);
            set.applyTo(constraintLayout);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.separator.getLayoutParams();
            params.matchConstraintPercentHeight = 0.2f;
            binding.separator.setLayoutParams(params);
        }
        // Sets defaults that the box-deal branch reverses: footer hidden, container shown and
        // image unscaled.
        binding.footer.setVisibility(View.GONE);
        binding.container.setVisibility(View.VISIBLE);
        binding.image.setScaleX(1f);
        binding.image.setScaleY(1f);
        // Runs after centerImage, so with both active the image width ends at 50 percent, not 80;
        // the scale is 1.4, or 1.6 for variant 2.
        if (data.getVerticalOptions() == 1 && !hideImage) {
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.getRoot();
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.constrainPercentWidth(binding.image.getId(), 0.5f);
            set.applyTo(constraintLayout);
            binding.image.setScaleX(1.4f);
            binding.image.setScaleY(1.4f);
            if (variant == 2) {
                binding.image.setScaleX(1.6f);
                binding.image.setScaleY(1.6f);
            }
        }
        if (hideImage) {
            binding.image.setVisibility(View.GONE);
        }
        // Overrides any earlier image with the box-deal drawable at ratio 1.13 and sets the
        // separator to 28 percent height. It then swaps the label container for a footer that
        // shows the config's box title.
        if (boxDeal) {
            binding.image.setActualImageResource(R.drawable.box_deal);
            float ratio = 1.13f;
            binding.image.setAspectRatio(ratio);
            ConstraintLayout parent = (ConstraintLayout) binding.separator.getParent();
            ConstraintSet set = new ConstraintSet();
            set.clone(parent);
            set.constrainPercentHeight(binding.separator.getId(), 0.28f);
            set.applyTo(parent);
            binding.container.setVisibility(View.GONE);
            binding.footer.setVisibility(View.VISIBLE);
            String proOfferTitle = data.getBoxProTitle();
            binding.footer.setText(proOfferTitle);
        }
        // Only position 0 has promo variants, and positions 1 to 3 always bind the standard config
        // labels.
        switch (position) {
            case 0:
                // earlyPromo takes precedence over offerPromo, and the offer branch is skipped
                // under boxDeal so its image cannot replace the box-deal one. An offer image
                // setting of 1 or 2 picks a drawable with ratio 1.6 or 1.8, and any other value
                // keeps the current image.
                if (earlyPromo) {

                    bindLabels(position, binding, data.getEarlyproLbl1a(), data.getEarlyproLbl1b());
                } else if (offerPromo && !boxDeal) {
                    if (data.getOfferProImage() == 1) {
                        binding.image.setActualImageResource(R.drawable.pro_offer_koala);
                        binding.image.setAspectRatio(1.6f);
                    } else if (data.getOfferProImage() == 2) {
                        binding.image.setActualImageResource(R.drawable.pro_offer_clean);
                        binding.image.setAspectRatio(1.8f);
                    }
                    bindLabels(position, binding, data.getOfferproLbl1a(), data.getOfferproLbl1b());
                } else
                    bindLabels(position, binding, data.getProLbl1a(), data.getProLbl1b());
                break;
            case 1:
                bindLabels(position, binding, data.getProLbl2a(), data.getProLbl2b());
                break;
            case 2:
                bindLabels(position, binding, data.getProLbl3a(), data.getProLbl3b());
                break;
            case 3:
                bindLabels(position, binding, data.getProLbl4(), data.getProLbl4b());
                break;
        }
        // Value text is white in light mode and dark gray otherwise; label text is white in light
        // mode and gray otherwise.
        binding.value.setTextColor(ContextCompat.getColor(context, isLightMode ? R.color.colorWhite : R.color.colorDarkGrayText));
        binding.label.setTextColor(ContextCompat.getColor(context, !isLightMode ? R.color.colorGrayText : R.color.colorWhite));
        Resources res = binding.value.getContext().getResources();
        // On tablets the label gets side padding of three horizontal margins, so a 16-pixel margin
        // gives 48 pixels on each side.
        if (!res.getBoolean(R.bool.not_tablet)) {
            binding.label.setPadding(res.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 3, 0, res.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 3, 0);
        }
        // The root view is added to the pager and also returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
