/*
 * Builds one page of the emoji keyboard. Icon resource ids arrive in the arguments Bundle from
 * newInstance, and after the activity is created each id becomes a clickable ImageView placed in
 * the AverageGridLayout by its index, followed by a backspace icon. Clicking an emoji maps its
 * resource id back to a code point through EmojiUtil and passes the resulting string to the host
 * callback, while the backspace cell passes null instead.
 */
package emoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.robu.emoji.R;

import emoji.Constants;
import emoji.EmojiUtil;
import emoji.widget.AverageGridLayout;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EmojiSystemPageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmojiSystemPageFragment extends Fragment {
    private static final String TAG = EmojiSystemPageFragment.class.getName();
    /**
     * Prefixed with the class name to keep this key apart from other entries in the arguments
     * Bundle.
     */
    private static final String ARG_ICONS = TAG + ".BUNDLE_ICONS";

    private AverageGridLayout gridLayout;
    private OnHostCallBack hostCallBack;
    /**
     * Read from the arguments in onActivityCreated; because they live in the arguments Bundle,
     * these ids survive fragment recreation, unlike hostCallBack.
     */
    private int[] icons;

    private View rootView = null;


    private ImageView createIconView(final int iconId, int position) {
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(iconId);
        // The resource id is stored as the tag so the click handler can tell which icon was
        // tapped.
        iconView.setTag(iconId);

        // 每行 7 个图标
        int row = position / Constants.COLUMN_COUNT;
        // Index to cell: if COLUMN_COUNT were 7, index 9 would give row 1, column 2.
        int column = position % Constants.COLUMN_COUNT;
        placeInGrid(iconView, row, column);
        return iconView;
    }

    private void addIcons() {
        if (icons == null)
            return;
        for (int i = 0; i < icons.length; i++) {
            final ImageView iconView = createIconView(icons[i], i);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the resource id stored as the tag in createIconView.
                    int resId = (int) view.getTag();
                    int code = EmojiUtil.getCodeFromResId(getContext(), resId);
                    // A code of 0 is treated as no mapping for this resource, and a page without a
                    // callback ignores clicks.
                    if (code != 0 && hostCallBack != null)
                        hostCallBack.onEmojiPicked(EmojiUtil.codePointToString(code));
                }
            });
        }

        // 添加删除按钮  index：27
        ImageView iconView = createIconView(R.drawable.backspace, Constants.PAGE_SIZE);
        // The backspace icon sits at index PAGE_SIZE, using the same row and column arithmetic as
        // the emoji icons, and reports null rather than a string so the host can tell it apart
        // from an emoji pick.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hostCallBack != null)
                    hostCallBack.onEmojiPicked(null);
            }
        });
    }

    private void placeInGrid(ImageView iconView, int row, int column) {
        // Dimensions are read in pixels and truncated to int. Because the fixed emoji_size goes
        // into the LayoutParams, AverageGridLayout's measure pass keeps the icon at that size
        // instead of stretching it to the cell, and CENTER then puts it in the middle of its cell.
        int iconWidth = (int) getResources().getDimension(R.dimen.emoji_size);
        int iconPadding = (int) getResources().getDimension(R.dimen.emoji_padding);
        AverageGridLayout.LayoutParams layoutParams = new AverageGridLayout.LayoutParams(iconWidth, iconWidth);
        layoutParams.column = column;
        layoutParams.row = row;
        layoutParams.gravity = AverageGridLayout.ChildGravity.CENTER;

        iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        iconView.setClickable(true);
        iconView.setBackgroundResource(R.drawable.emoji_press_back_selector);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // gridLayout must already be looked up in onActivityCreated before any icon is placed.
        gridLayout.addView(iconView, layoutParams);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EmojiSystemPageFragment.
     */
    public static EmojiSystemPageFragment newInstance(int[] icons) {
        EmojiSystemPageFragment fragment = new EmojiSystemPageFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_ICONS, icons);
        fragment.setArguments(args);
        return fragment;
    }

    protected void setHostCallBack(OnHostCallBack hostCallBack) {
        this.hostCallBack = hostCallBack;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView exists; icons are added only when arguments are
        // present, so an instance built without newInstance shows an empty grid.
        gridLayout = rootView.findViewById(R.id.emoji_page_gridLayout);

        Bundle args = getArguments();
        if (args != null) {
            icons = args.getIntArray(ARG_ICONS);
            addIcons();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emoji_page, container, false);
        return rootView;
    }
}
