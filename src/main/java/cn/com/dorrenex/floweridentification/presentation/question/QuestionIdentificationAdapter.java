/*
 * Shows a question's identification options, one row per option, each bound by
 * QuestionIdentificationViewHolder. Every holder receives questionId, identificationType and this
 * adapter, and calls updateVote after its vote request succeeds and it has changed the option in
 * place. updateVote keeps the current user's vote on one option locally, redraws the changed rows
 * and posts a PlantIdentificationEvent with a copy of the option list.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.PlantIdentificationEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.PlantIdentificationOption;

public class QuestionIdentificationAdapter extends RecyclerView.Adapter<QuestionIdentificationViewHolder> {

    private static final String TAG = "QuestionIdentonAdapter";

    private List<PlantIdentificationOption> options;
    private long questionId;

    private int identificationType;

    public QuestionIdentificationAdapter(List<PlantIdentificationOption> options, long questionId, int identificationType) {
        this.options = options;
        this.questionId = questionId;
        this.identificationType = identificationType;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public List<PlantIdentificationOption> getOptions() {
        return options;
    }

    /**
     * cancelVote true means the caller removed its own vote, so no other option is touched. When a
     * vote is cast, the first other option the user had voted is unvoted, its count reduced by one
     * and the user removed from its voters.
     */
    public void updateVote(PlantIdentificationOption option, boolean cancelVote) {

        if (!cancelVote) {
            // 如果是投了票的话，取消之前的投票
            for (PlantIdentificationOption identificationOption : options) {
                // Skips the option that was just voted, matched with equals.
                if (identificationOption.equals(option)) continue;
                if (identificationOption.isVote()) {
                    // 这边取巧的做是前端自己执行取消投票，前端移除
                    identificationOption.setVote(false);
                    identificationOption.setVotes(identificationOption.getVotes() - 1);
                    UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
                    if (identificationOption.getUsers() != null) {
                        identificationOption.getUsers().remove(userDetailInfo);
                    }

                    int position = options.indexOf(identificationOption);
                    if (position >= 0 && position <= options.size() - 1) {
                        notifyItemChanged(position);
                    }
                    // Only the first other voted option is undone.
                    break;
                }
            }
        }

        // The redraw and event happen only when the option is in the list. The event gets a copy,
        // so receivers do not hold the adapter's own list.
        int position = options.indexOf(option);
        if (position >= 0 && position <= options.size() - 1) {
            notifyItemChanged(position);
            EventBus.getDefault().post(new PlantIdentificationEvent(questionId,
                    new ArrayList<PlantIdentificationOption>(options)));
        }

    }

    @Override
    public void onBindViewHolder(QuestionIdentificationViewHolder holder, int position) {
        holder.bind(options.get(position));
    }

    @Override
    public QuestionIdentificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_identification, parent, false);
        QuestionIdentificationViewHolder holder = new QuestionIdentificationViewHolder(view, questionId, identificationType, this);
        return holder;
    }


}
