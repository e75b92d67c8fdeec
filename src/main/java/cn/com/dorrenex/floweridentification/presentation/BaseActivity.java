package cn.com.dorrenex.floweridentification.presentation;

/**
 * Base of the screens that extend BaseActivity; the page count and window helpers are those of
 * BaseFragmentActivity.
 */
public class BaseActivity extends BaseFragmentActivity {
}
