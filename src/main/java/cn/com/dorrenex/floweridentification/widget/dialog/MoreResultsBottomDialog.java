/*
 * Shows the result list given to the constructor in a vertical RecyclerView, one row per result.
 * Each row shows the name, the Latin name, the score and the first sample picture. A tap passes
 * the row's position in that list to DiscernFragmentV2.selectResult and closes the sheet.
 */
package cn.com.dorrenex.floweridentification.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.discernment.DiscernFragmentV2;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;
import java.util.Locale;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.PictureInfo;

/**
 * Bottom sheet listing every result of an identification, best first. Picking one reports it to
 * the identification screen as the user's choice (DiscernFragmentV2.selectResult) and closes the
 * sheet.
 */
public class MoreResultsBottomDialog extends BottomSheetDialogFragment {

    /**
     * The adapter reads this list as it binds rows; it is held as given, not copied.
     */
    private final List<FlowerInfo> results;
    private final DiscernFragmentV2 discernFragment;

    /**
     * Leaves both fields null, so the list has zero rows and a tap reaches no fragment.
     */
    public MoreResultsBottomDialog() {
        this(null, null);
    }

    public MoreResultsBottomDialog(List<FlowerInfo> results, DiscernFragmentV2 discernFragment) {
        this.results = results;
        this.discernFragment = discernFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_more_results, container, false);
        RecyclerView listView = root.findViewById(R.id.more_results_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new ResultAdapter());
        return root;
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultViewHolder> {

        @NonNull
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ResultViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_more_result, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ResultViewHolder holder, int position) {
            FlowerInfo info = results.get(position);
            holder.nameView.setText(info.getName());
            holder.latinView.setText(info.getLatin());
            // A null score leaves the line empty. The percent sign is passed as a format argument,
            // not written into the format string. Locale.CHINA fixes how the number is formatted.
            holder.scoreView.setText(info.getScore() == null ? ""
                    : String.format(Locale.CHINA, getString(R.string.credibility_text), info.getScore(), "%"));
            List<PictureInfo> pictures = info.getSamplePicUrls();
            // Only the first sample's small picture URL is used; with no samples, the loader is
            // given null.
            String picture = pictures == null || pictures.isEmpty() ? null : pictures.get(0).getPicSmall();
            NbzGlide.withContext(holder.itemView.getContext()).loadDefault(picture).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time, not captured at bind time,
                    // and NO_POSITION is skipped. The sheet closes either way.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION && discernFragment != null) {
                        discernFragment.selectResult(index);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null results count as zero rows, so onBindViewHolder never runs against a null list.
            return results == null ? 0 : results.size();
        }
    }

    /**
     * Holds the four views of a row, looked up once when the row is inflated, so binding does not
     * search for them again.
     */
    private static class ResultViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView latinView;
        final TextView scoreView;

        ResultViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.more_result_image);
            nameView = itemView.findViewById(R.id.more_result_name);
            latinView = itemView.findViewById(R.id.more_result_latin);
            scoreView = itemView.findViewById(R.id.more_result_score);
        }
    }
}
