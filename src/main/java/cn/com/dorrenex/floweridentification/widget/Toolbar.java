/*
 * A RelativeLayout title bar that creates its navigation button and centred title only when
 * needed, and attaches each view only while it has content. The navigation button is built from
 * the stored AttributeSet and the HblToolbarNavigationStyle attribute, left-aligned and full
 * height; the title is a single-line AppCompatTextView centred in the parent. The constructor
 * reads the title text appearance and the navigation icon from HblToolbar attributes, then makes
 * the navigation button call onBackPressed on the hosting Activity. Cleared views are removed
 * rather than hidden, and the instances are kept, so later calls can add them back with their
 * settings.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import cn.com.dorrenex.floweridentification.R;

public class Toolbar extends RelativeLayout {

    private static final String TAG = "Toolbar";

    // 导航按钮（左侧） ---------------------------------------------------------------------

    private AppCompatImageButton navButton;

    private void ensureNavButton() {
        if (null == navButton) {
            // The constructor stores attrs before any call reaches here, so the button sees the
            // attributes written on this Toolbar's XML tag along with the style attribute's
            // defaults.
            navButton = new AppCompatImageButton(getContext(), attrs, R.attr.HblToolbarNavigationStyle);
            // RelativeLayout's default layout params are RelativeLayout.LayoutParams, so the cast
            // holds and rules can be added.
            LayoutParams layoutParams = (LayoutParams) generateDefaultLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            navButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * A non-null icon creates the button if needed and attaches it only when it has no parent.
     * Null detaches the button but keeps it, so a later icon reattaches the same instance with its
     * click listener.
     */
    public void setNavigationIcon(@Nullable Drawable drawable) {
        if (drawable != null) {
            ensureNavButton();
            if (navButton.getParent() == null) {
                addView(navButton);
            }
        } else if (navButton != null) {
            removeView(navButton);
        }
        if (navButton != null) {
            navButton.setImageDrawable(drawable);
        }
    }

    /**
     * Creates the button without attaching it; it shows only after setNavigationIcon gets a
     * non-null icon.
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        ensureNavButton();
        navButton.setOnClickListener(listener);
    }

    // 标题部分（居中） ---------------------------------------------------------------------

    private TextView titleView;
    private CharSequence titleText;
    private int titleAppearance;
    private int titleColor;
    private int titleGravity = Gravity.START | Gravity.CENTER_VERTICAL;

    /**
     * Empty or null text detaches the title view. Non-empty text creates it once, applying
     * titleAppearance and then titleColor so that a set colour overrides the appearance's colour,
     * and attaches it if it is detached.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            if (titleView == null) {
                final Context context = getContext();
                titleView = new AppCompatTextView(context);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                if (titleAppearance != 0) {
                    titleView.setTextAppearance(context, titleAppearance);
                }
                if (titleColor != 0) {
                    titleView.setTextColor(titleColor);
                }

                LayoutParams layoutParams = (LayoutParams) generateDefaultLayoutParams();
                layoutParams.addRule(CENTER_IN_PARENT, TRUE);
                titleView.setLayoutParams(layoutParams);
            }
            if (titleView.getParent() == null) {
                addView(titleView);
            }
        } else if (titleView != null) {
            removeView(titleView);
        }

        if (titleView != null) {
            titleView.setText(title);
        }

        // Stored whether or not a view shows it.
        titleText = title;
    }

    /**
     * Applied at once if the title exists and remembered for a title view made later; a stored 0
     * is skipped when that view is created.
     */
    public void setTitleTextColor(@ColorInt int color) {
        titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    int pendingFlags;
    private AttributeSet attrs;

    public Toolbar(@NonNull Context context) {
        this(context, null);
    }

    public Toolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HblToolbar, defStyleAttr, 0);
        // 0 means no appearance, and setTitle then leaves the default text style.
        titleAppearance = typedArray.getResourceId(R.styleable.HblToolbar_tb_titleTextAppearance, 0);

        Drawable navIcon = typedArray.getDrawable(R.styleable.HblToolbar_tb_navigationIcon);

        // Without an icon in XML, the button is not attached until setNavigationIcon is called
        // with an icon.
        if (navIcon != null) {
            setNavigationIcon(navIcon);
        }

        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context must itself be an Activity, as the cast throws otherwise; the
                // null check covers only a null context.
                Activity activity = (Activity) v.getContext();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        ensureNavButton();

        typedArray.recycle();
    }
}
