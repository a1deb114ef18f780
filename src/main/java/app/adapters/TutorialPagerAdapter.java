/*
 * Builds ViewPager pages from a two-part JSON array: element 0 lists image asset names and element
 * 1 lists body texts, both indexed by page position. getCount sizes the pager from element 0.
 * instantiateItem inflates a page, loads its image from the tutorials asset folder, sets its text,
 * adds the root view to the container and returns that view as the page key. isViewFromObject
 * matches the key by identity, and destroyItem clears the image before removing the view. JSON
 * failures are reported to Crashlytics rather than thrown.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;

import app.databinding.TutorialPagerItemBinding;
import questions.LabelFactory;

import org.json.JSONArray;
import org.json.JSONException;

public class TutorialPagerAdapter extends PagerAdapter {

    /**
     * Holds the tutorialId passed to the constructor; the value 14 makes instantiateItem shrink
     * the image to 75% on both axes.
     */
    private int layoutId;
    private Context context;
    private JSONArray data;

    public TutorialPagerAdapter(Context context, JSONArray data, int tutorialId) {
        this.context = context;
        this.data = data;
        this.layoutId = tutorialId;
    }

    @Override
    public int getCount() {
        try {
            // Only the image list sets the page count, so the text list at index 1 must be at
            // least as long. Otherwise those pages get neither text nor image, because the text
            // lookup runs first and its exception skips the image setup too.
            return data.getJSONArray(0).length();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return 0;
        }

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if(((View) object).findViewById(R.id.tutorial_page_image) != null)
        {
            ImageView tutorialImageView = ((View) object).findViewById(R.id.tutorial_page_image);
            tutorialImageView.setImageBitmap(null);
        }

        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        TutorialPagerItemBinding binding = TutorialPagerItemBinding.inflate(LayoutInflater.from(context), container,false);
        binding.root.setBackgroundResource(R.drawable.tutorials_pager_item_background);

        try {
            String text = data.getJSONArray(1).getString(position);
            String imgLink = data.getJSONArray(0).getString(position);
            binding.titleText.setTextColor(Color.WHITE);
            binding.bodyText.setTextColor(Color.WHITE);

            binding.pageImage.getHierarchy().setFadeDuration(500);
            binding.pageImage.setAspectRatio(0.52337754f);
            if(layoutId == 14)
            {
               binding.pageImage.setScaleX(0.75f);
                binding.pageImage.setScaleY(0.75f);
            }
            binding.pageImage.setController(LabelFactory.buildAssetController(context,"tutorials/" + imgLink,binding.pageImage));
            binding.bodyText.setText(text);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        container.addView( binding.getRoot());
        return binding.getRoot();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the very root view it adds to
        // the container.
        return view == object;
    }
}
