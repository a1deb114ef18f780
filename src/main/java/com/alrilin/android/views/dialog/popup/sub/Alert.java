/*
 * Fills AlrilinPopup's content slot with an optional title, a tinted icon and a text label, each
 * sized from the parent's container width. Factory methods store resource ids in the arguments,
 * and -1 as the title id means no title. onCreateView starts contentHeight from the parent's
 * accumulatedHeight and adds title, image and label sizes in that order. On the first layout pass
 * it adds the label's measured height and writes the total into the parent's container params.
 */
package com.alrilin.android.views.dialog.popup.sub;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AlrilinTextView;
import com.alrilin.android.views.dialog.popup.AlrilinPopup;

/**
 * Must be a child of AlrilinPopup; getParentFragment is cast without a check. It grows the
 * parent's container height so the content fits.
 */
public class Alert extends Fragment {


    /**
     * Both point at AlrilinPopup's own container view and params object, so setting
     * parentParams.height resizes the popup itself.
     */
    private View parentContainer;
    private FrameLayout.LayoutParams parentParams;
    View rootView;
    AlrilinTextView label, title;
    ImageView image;
    /**
     * The global layout listener is never removed, so this flag keeps it from adding the label
     * height more than once.
     */
    private boolean layoutAdjusted = false;
    /**
     * Pixel total built up during setup and in the layout listener.
     */
    int contentHeight = 0;

    public Alert() {
    }

    public static Alert createDefault() {
        return createWithoutTitle(R.string.game_list_header_text, R.drawable.popup_lock, R.color.colorMain);
    }

    public static Alert createWithoutTitle(int text, int image, int imageColorFilter) {
        // -1 is the value setupTitle and setupImage check for a missing title.
        return create(-1, text, image, imageColorFilter);
    }

    public static Alert create(int title, int text, int image, int imageColorFilter) {

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("text", text);
        args.putInt("image", image);
        args.putInt("imageColorFilter", imageColorFilter);

        Alert fragment = new Alert();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.popup_view_restrict, container, false);

        // Needs the parent's fields already set. They are, because the parent commits this
        // fragment at the end of its own onCreateView.
        parentContainer = ((AlrilinPopup) getParentFragment()).popupContainer;
        parentParams = ((AlrilinPopup) getParentFragment()).containerParams;
        contentHeight = ((AlrilinPopup) getParentFragment()).accumulatedHeight;

        setupTitle();
        setupImage();
        setupLabel();

        image.invalidate();
        label.invalidate();
        rootView.invalidate();
        parentContainer.invalidate();

        // The label has not been measured yet, so the real height is taken once layout happens.
        label.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutAdjusted) {

                    // Adds the measured label height plus 10 dp rounded. At density 2.0 that is
                    // 10*2+0.5 = 20.5. The compound assignment truncates to int, so 1000 + 300 +
                    // 20.5 stores 1320.
                    contentHeight += label.getMeasuredHeight() + (10 * getResources().getDisplayMetrics().density + 0.5f);
                    parentParams.height = contentHeight;

                    parentContainer.setLayoutParams(parentParams);

                    layoutAdjusted = true;
                }
            }
        });


        return rootView;
    }


    /**
     * A present title adds its layout height to contentHeight. A missing one is set to GONE and
     * adds nothing.
     */
    private void setupTitle() {
        title = (AlrilinTextView) rootView.findViewById(R.id.alert_title);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();

        int titleResource = getArguments().getInt("title");

        if (titleResource != -1) {
            title.setVisibility(View.VISIBLE);
            title.setText(titleResource);
            contentHeight += titleParams.height;
        } else {
            title.setVisibility(View.GONE);
        }

    }

    private void setupLabel() {
        label = (AlrilinTextView) rootView.findViewById(R.id.popup_label);

        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) label.getLayoutParams();

        // Vertical margins are a tenth and side margins a fifteenth of the popup width: 86 and 57
        // pixels at a width of 864.
        labelParams.bottomMargin = parentParams.width / 10;
        labelParams.rightMargin = parentParams.width / 15;
        labelParams.topMargin = parentParams.width / 10;
        labelParams.leftMargin = parentParams.width / 15;

        label.setText(getArguments().getInt("text"));
        // Counts the label's declared height and margins; the layout listener later adds the
        // measured height on top.
        contentHeight += labelParams.height + labelParams.bottomMargin + labelParams.topMargin;

        label.setLayoutParams(labelParams);
    }

    private void setupImage() {
        image = (ImageView) rootView.findViewById(R.id.popup_image);

        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // The icon is a square 22% of the popup width, 864*22/100 = 190 pixels.
        iconParams.width = parentParams.width * 22 / 100;
        iconParams.height = parentParams.width * 22 / 100;
        // With no title the top margin is the full cancel-button height (123 pixels in the
        // example); with a title it is half of that (61).
        iconParams.topMargin = ((AlrilinPopup) getParentFragment()).cancelParams.height / (getArguments().getInt("title") == -1 ? 1 : 2);

        image.setImageResource(getArguments().getInt("image"));
        image.setColorFilter(ContextCompat.getColor(getContext(), getArguments().getInt("imageColorFilter")));

        contentHeight += iconParams.height + iconParams.bottomMargin + iconParams.topMargin;

        image.setLayoutParams(iconParams);
    }
}
