/*
 * Hosts the identification-history screen. On creation it reuses the HistoryFragment already in
 * the content container, or adds a new one, and builds a HistoryPresenter that drives that
 * fragment from the repository singleton. The left title button and key presses go to the fragment
 * first, and it may swallow them while an entry is being restored. The right button asks for
 * confirmation and then clears the history through the presenter. Both the fragment and the
 * presenter are assigned in onCreate, so the click and key handlers depend on onCreate having run
 * first.
 */
package cn.com.dorrenex.floweridentification.presentation.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import cn.com.dorrenex.floweridentification.data.source.remote.FlowersRemoteDataSource;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.widget.dialog.ConfirmDialog;

public class HistoryActivity extends TitledActivityV2 {
    private final static long BACK_EXIT_INTERVAL = 2000;
    private static final int MAX_RETRY_COUNT = 3;

    private HistoryFragment fragment;
    private HistoryPresenter presenter;
    private long lastBackPressTime;
    private int backPressCount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    @Override
    public void onLeftClick() {
        // While the fragment reports a restore in progress, the back action of the title bar is
        // dropped instead of closing the screen.
        if (fragment.interceptBackIfRestoring()) {
            return;
        }
        super.onLeftClick();
    }

    @Override
    public int getTitleResId() {
        return R.string.grope_history;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Nothing is cleared until the user confirms. The negative button has no listener, so it
        // only dismisses the dialog.
        new ConfirmDialog.Builder(this)
                .setContent(getString(R.string.history_clear_tip))
                .setPositiveButtonRes(R.string.dialog_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.clearHistory();
                    }
                })
                .setNegativeButtonRes(R.string.dialog_cancel, null)
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        FragmentManager manager = getSupportFragmentManager();

        getRightText().setText(R.string.history_clear);

        // After recreation the fragment manager already holds the fragment, so it is looked up by
        // container id before a new one is added; this avoids stacking a duplicate.
        fragment = (HistoryFragment) manager.findFragmentById(R.id.ah_contentContainer);
        if (fragment == null) {
            fragment = HistoryFragment.newInstance();

            manager.beginTransaction().add(R.id.ah_contentContainer, fragment).commit();
        }

        // The fragment is passed as the presenter's view, so a new presenter is bound to whichever
        // fragment instance survived recreation.
        presenter = new HistoryPresenter(FlowersRepository.getInstance(FlowersLocalDataSource.getInstance(),FlowersRemoteDataSource.getInstance()), fragment);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the fragment returns true does the activity's default key handling run.
        // Otherwise the method returns false without calling super, so keys such as back get no
        // default action.
        if (fragment.handleKeyDown(keyCode, event))
            return super.onKeyDown(keyCode, event);
        else
            return false;
    }


}
