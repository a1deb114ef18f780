package report;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrilin.android.R;

import java.util.ArrayList;

import app.analytics.EventBus;
import app.core.Analytics;
import app.core.ContentReportCache;
import app.databinding.ReportWordItemBinding;

/**
 * The content report shown over a finished word game: the words (or, for the text games of
 * report type 4, the text) of the last round, each of which the player can mark as wrong, and a
 * send button that reports the marked ones. Closing it lets the game go on to its score screen.
 */
public class ContentReportFragment extends Fragment {

    public static final String TAG = "ContentReportFragment";

    private final ArrayList<String> reported = new ArrayList<>();

    public static ContentReportFragment newInstance(int reportType, int gameId) {
        ContentReportFragment fragment = new ContentReportFragment();
        Bundle args = new Bundle();
        args.putInt("reportType", reportType);
        args.putInt("gameId", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_report, container, false);
        int reportType = getArguments().getInt("reportType");
        int gameId = getArguments().getInt("gameId");
        ContentReportCache cache = ContentReportCache.getInstance();
        ArrayList<String> items = new ArrayList<>();
        if (reportType == 4 && !TextUtils.isEmpty(cache.getText())) {
            items.add(cache.getText());
        } else {
            items.addAll(cache.getWordList());
            items.addAll(cache.getOtherList());
        }
        LinearLayout list = view.findViewById(R.id.content_report_list);
        for (String item : items) {
            ReportWordItemBinding row = ReportWordItemBinding.inflate(inflater, list, true);
            row.wordText.setText(item);
            row.reportIcon.setVisibility(View.INVISIBLE);
            row.getRoot().setOnClickListener(v -> {
                // A tap marks the word as wrong, a second tap takes the mark back.
                if (reported.remove(item)) {
                    row.reportIcon.setVisibility(View.INVISIBLE);
                    row.reportLabel.setText("");
                } else {
                    reported.add(item);
                    row.reportIcon.setVisibility(View.VISIBLE);
                    row.reportLabel.setText(R.string.content_report_marked);
                }
            });
        }
        view.findViewById(R.id.content_report_send).setOnClickListener(v -> {
            for (String item : reported) {
                Analytics.getInstance().logWordEvent("ReportContent", item, gameId);
            }
            close();
        });
        view.findViewById(R.id.content_report_close).setOnClickListener(v -> close());
        return view;
    }

    /** The game screen waits for the report to close (END_GAME_VIEW) before it saves the round and moves on. */
    private void close() {
        getFragmentManager().popBackStack();
        EventBus.getInstance().post(EventBus.EventType.END_GAME_VIEW, null);
    }
}
