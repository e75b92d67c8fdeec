package cn.com.dorrenex.floweridentification.presentation;

/**
 * Base of the screens that extend BaseAppCompatActivity; the page count and window helpers are
 * those of BaseFragmentActivity.
 */
public class BaseAppCompatActivity extends BaseFragmentActivity {
}
