/*
 * Shows a list of stat-history graphs below a blank header row whose height is a fraction of the
 * screen height. Position 0 is always the header, and position n shows stats.get(n - 1), which is
 * why getItemCount adds one. Each item row passes the model's draw data and colors into an
 * AppGraphView and shows the score text only when the model reports no inputs.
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
import com.alrilin.android.models.StatHistoryModel;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.graph.AppGraphView;

import java.util.List;

import app.analytics.ScreenMetrics;

public class StatHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ID_HEADER_ITEM = 0;
    private static final int ID_LEADERBOARD_ITEM = 1;

    private final int headerCount = 0;
    private final List<StatHistoryModel> stats;
    private final boolean isTablet;

    public StatHistoryAdapter(Context context, List<StatHistoryModel> stats){

        this.stats = stats;

        // The resource flag is named for the phone case, so it is negated; it is read once at
        // construction.
        isTablet = !context.getResources().getBoolean(R.bool.not_tablet);

    }

    @Override
    public int getItemCount(){

        // one extra row for the header
        return stats.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 is the header; every other position is a stat row.
        return position == 0 ? ID_HEADER_ITEM : ID_LEADERBOARD_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(getItemViewType(position) == ID_HEADER_ITEM){

            StatHeaderViewHolder headerViewHolder = (StatHeaderViewHolder) holder;

            // The header is one seventh of the screen height on phones and one sixth on tablets.
            // For example, a 2100 px screen gives 300 px on a phone and 350 px on a tablet.
            ConstraintLayout.LayoutParams headerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ScreenMetrics.screenHeight / 7);
            ConstraintLayout.LayoutParams tabletHeaderParams = isTablet ? new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ScreenMetrics.screenHeight / 6) : headerParams;

            headerViewHolder.container.setLayoutParams(isTablet ? tabletHeaderParams : headerParams);

        }else{

            StatItemViewHolder userLeaderboardViewHolder = (StatItemViewHolder) holder;

            // Subtracts one for the header row, so adapter position 1 shows stats.get(0).
            int statPosition = userLeaderboardViewHolder.getAbsoluteAdapterPosition() - 1;
            StatHistoryModel stat = stats.get(statPosition);

            userLeaderboardViewHolder.titleText.setText(stat.getStatTitle());

            userLeaderboardViewHolder.graph.setData(stat.getDrawDataList(), stat.getLinePoints(), null, stat.getInputCount(), stat.getInputStartCount());
            userLeaderboardViewHolder.graph.getChart().setGradientColor(stat.getGraphGradientColor());
            userLeaderboardViewHolder.graph.getChart().setLineColor(stat.getGraphLineColor());
            userLeaderboardViewHolder.graph.getChart().setCircleColor(stat.getGraphCircleColor());
            userLeaderboardViewHolder.graph.getChart().setCircleStrokeColor(stat.getGraphCircleStrokeColor());
            userLeaderboardViewHolder.graph.getChart().setPulseColor(stat.getGraphPulseColor());
            // The line width is the same for every stat, while the colors come from the model.
            userLeaderboardViewHolder.graph.getChart().setLineWidth(3);

            // The score is hidden when inputCount is above zero, so it appears only when
            // inputCount is zero or less. The text is set in either case.
            userLeaderboardViewHolder.scoreText.setVisibility(stat.getInputCount() > 0 ? View.GONE : View.VISIBLE);
            userLeaderboardViewHolder.scoreText.setText(stat.getStatScore());

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The header gets its own layout; every other view type gets the graph item layout.
        if(viewType == ID_HEADER_ITEM){

            return new StatHeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_charts_list_header, parent, false)
            );

        }else {

            return new StatItemViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_charts_list_item, parent, false)
            );

        }
    }

    private static class StatHeaderViewHolder extends RecyclerView.ViewHolder{

        private final ViewGroup container;

        StatHeaderViewHolder(View itemView) {
            super(itemView);

            container = (ViewGroup) itemView;

        }

    }

    private static class StatItemViewHolder extends RecyclerView.ViewHolder{

        private final AppTextView titleText, scoreText;
        private final AppGraphView graph;

        StatItemViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.statHistoryTitleText);
            graph = itemView.findViewById(R.id.statHistoryGraph);
            scoreText = itemView.findViewById(R.id.statHistoryScoreText);

        }
    }
}
