/*
 * Leaderboard fragment variant whose rank key is "week"; everything else comes from
 * LeaderBoardFragment.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

public class LeaderBoardWeekFragment extends LeaderBoardFragment {

    @Override
    protected String getRankKey() {
        return "week";
    }

}
