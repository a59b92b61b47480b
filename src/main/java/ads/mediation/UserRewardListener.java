/*
 * Marks the AdMob provider rewarded when the user earns the reward. FullScreenCallback reads this
 * flag on dismissal to report 0 instead of -2, then clears it.
 */
package ads.mediation;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class UserRewardListener implements OnUserEarnedRewardListener {
    public final ShowAdTask showTask;
    public UserRewardListener(ShowAdTask showTask) {
        this.showTask = showTask;
    }
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        showTask.provider.rewarded = true;
    }
}
