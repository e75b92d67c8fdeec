/*
 * Builds styled text for the UI. createHighlightedSpannable turns a content string and its Link
 * ranges into clickable TouchableSpans; one chosen index opens a user home page, and the rest open
 * detail or article screens based on their URL text. bindFormattedText puts a bold, colored prefix
 * into a PasteFormatEditText and keeps the cursor and deletions after that prefix.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.widget.PasteFormatEditText;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import java.util.AbstractMap;
import java.util.List;

import zenvavik.bean.nest.Link;

public class SpannableContentUtils {

    /**
     * Passes -1 as the index, so no link is singled out and the user id is not used.
     */
    public static SpannableString createLinkSpannable(final Context context, final String content, final List<Link> links) {
       return createHighlightedSpannable(context, content, links, -1, -1);
    }

    public static SpannableString createHighlightedSpannable(final Context context, final String content, final List<Link> links, int selectIndex, long userId) {
        // Returns null, not an empty spannable, for a missing context, empty content or no links,
        // so callers must handle null.
        if(context == null || TextUtils.isEmpty(content) || links == null || links.size() == 0) {
            return null;
        }

        SpannableString spannable = new SpannableString(content);
        for(int i =0; i<links.size(); i++) {
            final Link link  = links.get(i);
            if(i == selectIndex) {
                //高亮显示
                final long finalUserId = userId;
                spannable.setSpan(new TouchableSpan(context.getResources().getColor(R.color.link_color),
                        context.getResources().getColor(R.color.link_color),
                        context.getResources().getColor(R.color.link_text_press_background)) {
                    @Override
                    public void onClick(View view) {
                        HomePageActivity1.start(context, finalUserId);
                    }
                }, link.getStartPosition(), link.getStartPosition()+link.getText().length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                continue;
            }
            // Links whose range would end past the content are skipped; for example, with content
            // length 10, start 8 and text length 3, the end is 11 and no span is set.
            if(link.getStartPosition() <= content.length() && link.getStartPosition()+link.getText().length() <= content.length()) {
                spannable.setSpan(new TouchableSpan(context.getResources().getColor(R.color.link_color),
                        context.getResources().getColor(R.color.link_color),
                        context.getResources().getColor(R.color.link_text_press_background)) {
                    @Override
                    public void onClick(View view) {
                        // A URL containing both "topic" and "introduce" opens BaikeDetailActivity
                        // with the link text; otherwise one containing "articles" is opened by
                        // URI. Empty or other URLs do nothing, and each branch logs its event
                        // before navigating.
                        String url = link.getUrl();
                        if (!TextUtils.isEmpty(url) && url.contains("topic") && url.contains("introduce")) {
                            UmOnEvent.onEventWithEntries(UmOnEvent.ENTRY_FLOWER_INTRODUCE, new AbstractMap.SimpleEntry<>(UmOnEvent.PATH_KEY, "文本标签->详情"));
                            BaikeDetailActivity.start(context, link.getText());
                        } else if (!TextUtils.isEmpty(url) && url.contains("articles")) {
                            UmOnEvent.onEventWithEntries(UmOnEvent.ARTICLE_ENTRY_EVENT, new AbstractMap.SimpleEntry<>(UmOnEvent.ARTICLE_ENTRY_CLICK_KEY, "回答列表"));
                            XingeUtils.openUri(context, Uri.parse(url));
                        }
                    }
                }, link.getStartPosition(), link.getStartPosition() + link.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    public static void bindFormattedText(final PasteFormatEditText mEditText, final String text) {
        // A null field is ignored; empty text sets only the hint and installs no listeners.
        if (mEditText == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            mEditText.setHint(mEditText.getContext().getString(R.string.submit_diary_hint));
            return;
        }

        SpannableString spannableString = new SpannableString(text);
        // The style covers the whole prefix, and the exclusive flags keep characters typed after
        // it from taking on the bold or the color.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mEditText.getContext().getResources().getColor(R.color.main_text_normal_color)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setMovementMethod(new LinkMovementMethod());
        mEditText.setText(spannableString);

        // The cursor starts at the end of the prefix.
        mEditText.setSelection(text.length());
        mEditText.requestFocus();

        mEditText.setOnCursorChangedListener(new PasteFormatEditText.OnCursorChangedListener() {
            @Override
            public void onCursorChanged(int selStart, int selEnd) {
                // Any selection with either end inside the prefix snaps to the prefix end; for
                // prefix "abc", a tap at 1 moves the cursor to 3.
                if (selStart >= text.length() && selEnd >= text.length()) {
                } else {
                    mEditText.setSelection(text.length());
                }
            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes DEL key-down while the selection start is at or before the prefix end;
                // with a 3-character prefix, cursor 3 is blocked and cursor 5 deletes normally.
                int borderLength = text.length();
                int index = mEditText.getSelectionStart();
                return keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && index <= borderLength;
            }
        });
    }

}
