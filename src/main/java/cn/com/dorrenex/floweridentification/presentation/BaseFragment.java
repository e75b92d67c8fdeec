package cn.com.dorrenex.floweridentification.presentation;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragments: keeps the host context once attached, reports the page to the
 * analytics page count under the name set with setPageName, and lets the host hand the back key
 * to the current page.
 */
public class BaseFragment extends Fragment {

    /**
     * The host context, set in onAttach; null before that.
     */
    protected Context context;

    private String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Called by the host activity on the back key.
     *
     * @return true if this page consumed the key
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageName != null) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageName != null) {
            MobclickAgent.onPageEnd(pageName);
        }
    }
}
