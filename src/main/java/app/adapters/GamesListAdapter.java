/*
 * Feeds a RecyclerView with the shared game list from SoundManager and wraps it with an optional
 * header and a trailing footer. The list mixes Integer entries, which are shown as game rows, with
 * other entries, which are cast to String and shown as area titles. PlayerManager.isSubscribed2()
 * is read again at every count, type and bind call, and it decides whether the header row exists,
 * so every list position shifts by one between the two states. getItemViewType picks the row type,
 * onCreateViewHolder inflates a matching holder, and onBindViewHolder maps the adapter position
 * back to a list index before binding.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

import java.util.ArrayList;

import app.analytics.ScreenMetrics;
import app.core.AppConfig;
import app.core.PlayerManager;
import app.core.SoundManager;

import app.holders.GameItemHolder;

public class GamesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * True only when the config value is exactly 1, and passed unchanged to every game row bind.
     */
    private final boolean hideLockOverlay;
    private final boolean isTablet;
    /**
     * Replaced, not mutated, by refresh(), and it holds game entries and title entries in display
     * order.
     */
    private ArrayList<Object> items;

    /**
     * Handed through to each GameItemHolder.bind call, and the adapter itself never calls it.
     */
    public interface ItemMoveListener {
        void onItemMoved(int fromPosition, int toPosition);
    }

    private ItemMoveListener listener;

    /**
     * The listener is read during onBindViewHolder, so only rows bound after this call receive the
     * new value.
     */
    public void setListener(ItemMoveListener listener) {
        this.listener = listener;
    }

    public GamesListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = SoundManager.getInstance().getGameItems();
        // The resource flag marks phones, so a false not_tablet means the tablet layout.
        int notTablet = R.bool.not_tablet;
        this.isTablet = !context.getResources().getBoolean(notTablet);
        this.hideLockOverlay = AppConfig.getInstance().getXmlData().getHideLockOverlay() == 1 ? true : false;

    }

    /**
     * Re-reads the list from SoundManager and redraws every row, so call it after that list
     * changes to keep counts and positions in step.
     */
    public void refresh() {
        this.items = SoundManager.getInstance().getGameItems();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Adds one row for the footer when subscribed and two, header and footer, otherwise, so 5
        // entries give 6 rows subscribed and 7 unsubscribed.
        return items.size() + (PlayerManager.getInstance().isSubscribed2() ? 1 : 2);
    }

    @Override
    public int getItemViewType(int position) {
        // 0 header (only without subscription), 1 footer, 2 and 3 game items, 4 area title
        int itemIndex = position - (PlayerManager.getInstance().isSubscribed2() ? 0 : 1);
        // The footer is checked before indexing, so items.get never receives the list size;
        // unsubscribed with 5 entries, position 0 is the header, positions 1 to 5 map to indexes 0
        // to 4, and 6 is the footer.
        if (PlayerManager.getInstance().isSubscribed2()) {
            if (position == items.size()) return 1;
            if (items.get(itemIndex) instanceof Integer) {
                // An Integer equal to 300 gets type 3 and any other Integer gets type 2.
                return items.get(itemIndex).equals(300) ? 3 : 2;
            } else {
                return 4;
            }
        } else {
            if (position == 0) return 0;
            if (position == items.size() + 1) return 1;
            if (items.get(itemIndex) instanceof Integer) {
                return items.get(itemIndex).equals(300) ? 3 : 2;
            } else {
                return 4;
            }

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The header is a fifth of the screen height on tablets and a quarter elsewhere,
                // so a screenHeight of 2000 gives 400 or 500 pixels.
                headerViewHolder.container.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        isTablet ? ScreenMetrics.screenHeight / 5 : ScreenMetrics.screenHeight * 2 / 8));
                // Opens the pro screen through the application object, tagged with the source name
                // GamesList.
                headerViewHolder.headerButton.setOnClickListener((View v) -> ((AlrilinApplication) GamesListAdapter.this.context.getApplicationContext()).openProScreen("GamesList"));
                break;
            }
            case 1: {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer is a fifth of the screen height on phones and a sixth on tablets,
                // where its first child is also stretched to fill it.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.screenHeight / 5);
                if (isTablet) {
                    layoutParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.screenHeight / 6);
                    ConstraintLayout.LayoutParams footerItemLayoutParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    footerViewHolder.container.getChildAt(0).setLayoutParams(footerItemLayoutParam);
                }
                footerViewHolder.container.setLayoutParams(layoutParams);
                break;
            }
            case 4: {
                SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;

                // Removes the header offset so the position becomes an index into items;
                // non-Integer entries here are cast to String.
                position -= PlayerManager.getInstance().isSubscribed2() ? 0 : 1;
                separatorViewHolder.setTitle((String) items.get(position));
                break;
            }
            default: {
                GameItemHolder holderObject = (GameItemHolder) holder;
                // The same header offset applies, and GameItemHolder receives the adjusted list
                // index, not the adapter position.
                position -= PlayerManager.getInstance().isSubscribed2() ? 0 : 1;
                Integer val = (Integer) items.get(position);
                holderObject.bind(context, position, val, hideLockOverlay, listener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 2 and 3, and any other unlisted type through default, inflate the same row layout;
        // only the number passed to GameItemHolder differs.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.games_list_header, parent, false);
                return new HeaderViewHolder(view);
            }
            case 1: {
                View view = inflater.inflate(R.layout.games_list_footer, parent, false);
                return new FooterViewHolder(view);
            }
            case 4: {
                View root = inflater.inflate(R.layout.item_game_area, parent, false);
                return new SeparatorViewHolder(root);
            }
            case 3: {
                View root = inflater.inflate(R.layout.games_list_item, parent, false);
                GameItemHolder holder = new GameItemHolder(root, 3);
                return holder;
            }
            default: {
                View root = inflater.inflate(R.layout.games_list_item, parent, false);
                GameItemHolder holder = new GameItemHolder(root, 2);
                return holder;
            }
        }

    }

    /**
     * Shows one area title entry from the list in a single text view.
     */
    private static class SeparatorViewHolder extends RecyclerView.ViewHolder {

        private final AppTextView titleText;

        SeparatorViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.seprator_title);
        }

        public void setTitle(String title) {
            this.titleText.setText(title);
        }
    }

    /**
     * The inflated root is itself the container whose height is set at bind time.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup container;
        private final AppButton headerButton;

        HeaderViewHolder(View itemView) {
            super(itemView);
            this.container = (ViewGroup) itemView;
            this.headerButton = itemView.findViewById(R.id.headerBtn);
        }
    }

    /**
     * The root is resized at bind time, and on tablets its first child is resized too.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup container;
        private AppTextView footerText;

        FooterViewHolder(View itemView) {
            super(itemView);
            this.container = (ViewGroup) itemView;
            this.footerText = itemView.findViewById(R.id.games_footer_text);
        }
    }
}
