/*
 * Shows the users who voted as a single text of clickable names, in either a one-line layout or a
 * multi-line layout with an expand arrow. Styling comes from XML attributes, then the
 * comment_widget style, then fallback resources, and initViews applies it to the three name views.
 * setVoteList joins the names with "、", compares their drawn width to textWidth to pick a layout,
 * and gives each name a TouchableSpan. Clicking a span passes that user's id to the
 * OnVoteNameClickListener. Tapping the vote label or the arrow toggles between the full name list
 * and the collapsed block, and rotates the arrow.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import emoji.widget.EmojiTextView;

import java.util.List;

public class VoteListTextView extends FrameLayout implements View.OnClickListener{

    /**
     * Fallback link background colour, used when neither XML nor the style sets
     * cw_linkBackgroundColor.
     */
    private final static int defaultColor = 0xff9c9c9c;
    private int linkColor;
    private int linkPressedColor;
    private int linkHighlightColor;

    private float textSize;
    private int textColor;
    private ImageView arrow;
    private LinearLayout voteLayout,multiVoteParent,multiVoteExpand;
    private boolean expanded = false;
    private TextView voteMePeople,voteText;
    private EmojiTextView votePeople,votePeopleAll;
    private OnVoteNameClickListener nameClickListener;
    /**
     * Width of the one-line name view, recorded at each size change. It is 0 until the first one.
     */
    private int textWidth;

    /**
     * Reads no XML attributes, so style and fallback values apply, and builds the layout.
     */
    public VoteListTextView(Context context) {
        this(context, null);
    }

    public VoteListTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initViews();
    }

    private void initAttributes(AttributeSet attrs) {
        // Values not set in XML come from the comment_widget style, then from the fallbacks given.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VoteListTextView, 0, R.style.comment_widget);
        try {
            linkColor = ta.getColor(R.styleable.VoteListTextView_cw_linkColor, getResources().getColor(R.color.main_text_selected_color));
            linkPressedColor = ta.getColor(R.styleable.VoteListTextView_cw_linkPressColor, getResources().getColor(R.color.main_text_selected_color));
            linkHighlightColor = ta.getColor(R.styleable.VoteListTextView_cw_linkBackgroundColor, defaultColor);
            textSize = ta.getDimension(R.styleable.VoteListTextView_cw_textSize, getResources().getDimension(R.dimen.font_size_diary_comment));
            textColor = ta.getColor(R.styleable.VoteListTextView_cw_fontColor, getResources().getColor(R.color.main_text_selected_color));
        } finally {
            ta.recycle();
        }
    }

    private void bindListeners() {
        voteText.setOnClickListener(this);
        arrow.setOnClickListener(this);
    }

    private void initViews() {
        View view  = LayoutInflater.from(getContext()).inflate(R.layout.vote_text_layout,this);
        voteLayout = (LinearLayout) view.findViewById(R.id.ll_vote);
        multiVoteParent = (LinearLayout) view.findViewById(R.id.ll_multi_vote_parent);
        multiVoteExpand = (LinearLayout) view.findViewById(R.id.ll_multi_vote_expand);
        voteMePeople = (TextView) view.findViewById(R.id.tv_vote_people_m);
        votePeople = (EmojiTextView) view.findViewById(R.id.tv_vote_people);
        voteText = (TextView) view.findViewById(R.id.tv_vote);
        votePeopleAll = (EmojiTextView) view.findViewById(R.id.tv_vote_people_all);
        arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        // Uses COMPLEX_UNIT_PX because getDimension already returned pixels. Any other unit would
        // scale the size again.
        voteMePeople.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        voteMePeople.setTextColor(textColor);
        votePeople.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        votePeople.setTextColor(textColor);
        votePeopleAll.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        votePeopleAll.setTextColor(textColor);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_arrow:
            case R.id.tv_vote:
                toggleExpand();
                break;
            default:
                break;
        }
    }

    private void toggleExpand() {
        // When expanded, the full list is hidden and the collapsed block shown. When collapsed,
        // the reverse.
        if (expanded){
            votePeopleAll.setVisibility(GONE);
            multiVoteExpand.setVisibility(VISIBLE);
        }else{
            votePeopleAll.setVisibility(VISIBLE);
            multiVoteExpand.setVisibility(GONE);
        }
        // Turns the arrow to 180 degrees when expanding and back to 0 when collapsing, over 500
        // ms, before the flag flips.
        arrow.animate().rotation(expanded ? 0 : 180).setDuration(500).start();
        expanded = !expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The name view's measured width at this moment becomes the threshold setVoteList checks
        // against.
        textWidth = voteMePeople.getMeasuredWidth();
    }

    public void setNameClickListener(OnVoteNameClickListener nameClickListener) {
        this.nameClickListener = nameClickListener;
    }

    public void setVoteList(List<VoteUserData> voteList){
        // A null or empty list changes nothing, so the views keep the previous names and layout.
        if (voteList != null&&voteList.size()!= 0){
            // Maps each name's start offset to its end offset. startToListIndex maps the same
            // start to the name's index in voteList, because empty names are skipped and offsets
            // no longer line up with list indices.
            SparseIntArray allNamesStartAAndEnd = new SparseIntArray();
            SparseIntArray startToListIndex = new SparseIntArray();
            String allNames = "";
            int voteSize = voteList.size();
            int start = 0,end = 0;
            for (int i = 0;i<voteSize;i++){
                String name = voteList.get(i).name;
                if (!TextUtils.isEmpty(name)){
                    end = start + name.length();
                    allNamesStartAAndEnd.put(start,end);
                    startToListIndex.put(start,i);
                    // The separator follows every name except the list's last element. For
                    // example, "Ann" and "Bo" give "Ann、Bo", with spans [0,3) and [4,6).
                    allNames = i != voteSize - 1 ? allNames + name + "、" : allNames + name;
                    // The next name starts after the separator just appended, for example 4 after
                    // "Ann、".
                    start = allNames.length();
                }
            }

            float measureText = voteMePeople.getPaint().measureText(allNames);
            // Names as wide as the one-line view or wider switch to the multi-line parent. While
            // textWidth is still 0, every non-empty list takes this branch.
            if ((int)measureText>=textWidth) {

                multiVoteParent.setVisibility(VISIBLE);
                voteLayout.setVisibility(GONE);

            }else{
                multiVoteParent.setVisibility(GONE);
                voteLayout.setVisibility(VISIBLE);
            }

            final SpannableString spannableString = new SpannableString(allNames);
            // SparseIntArray keeps keys in ascending order, and starts only grow, so spans are
            // visited in name order.
            for (int i = 0;i< allNamesStartAAndEnd.size();i++){
                final VoteUserData user = voteList.get(startToListIndex.valueAt(i));
                int start0 = allNamesStartAAndEnd.keyAt(i);
                int end0 = allNamesStartAAndEnd.valueAt(i);
                // Captures the matching user, so each span reports its own userId.
                TouchableSpan nameSpan = new TouchableSpan(linkColor,linkPressedColor,linkHighlightColor) {
                    @Override
                    public void onClick(View widget) {
                        if (nameClickListener != null){
                            nameClickListener.onNameClick(user.userId);
                        }
                    }
                };
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at a name's edges out of that name's
                // link.
                spannableString.setSpan(nameSpan,start0,end0,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                voteMePeople.setMovementMethod(new LinkTouchMovementMethod());
                votePeopleAll.setMovementMethod(new LinkTouchMovementMethod());
                votePeople.setMovementMethod(new LinkTouchMovementMethod());
                // All three views get the same spannable, so whichever layout is visible shows the
                // same linked names. If every name is empty, the loop never runs and the old text
                // stays.
                voteMePeople.setText(spannableString, TextView.BufferType.SPANNABLE);
                votePeopleAll.setText(spannableString, TextView.BufferType.SPANNABLE);
                votePeople.setText(spannableString, TextView.BufferType.SPANNABLE);
            }
        }
    }

    public static class VoteUserData{
        private long userId;
        private String name;

        /**
         * Takes the name before the id, the reverse of the field order.
         */
        public VoteUserData(String name, long userId) {
            this.name = name;
            this.userId = userId;
        }
    }

    public interface OnVoteNameClickListener{
       void onNameClick(long userId);
    }
}
