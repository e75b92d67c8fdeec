/*
 * Binds each SearchResultBean into one row of the search result list: a type tag, highlighted
 * keyword ranges, a "more" link, divider lines, and clicks forwarded to OnResultClickListener.
 * getCurrentIndex gives a row's place within its type and getTotalNum gives that type's count.
 * Together they decide which row shows the "more" link and which divider is drawn. The last row in
 * the whole list overrides the divider choice.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;

import java.util.List;

import zenvavik.bean.SearchResultBean;

import ptr.ptrview.recyclerview.CommonAdapter;
import ptr.ptrview.recyclerview.ViewHolder;

public class SearchResultAdapter extends CommonAdapter<SearchResultBean> {

    private OnResultClickListener resultClickListener;

    public SearchResultAdapter(Context context, int layoutId, List<SearchResultBean> items) {
        super(context, layoutId, items);
    }


    @Override
    protected void bindItem(ViewHolder holder, int position, final SearchResultBean item, List<Object> payloads) {
        String title = "";

        // Type codes 0 to 4 each map to a label; any other value leaves the title empty.
        switch (item.getType()){
            case 0:
                title = "花记";
                break;
            case 1:
                title = "文章";
                break;
            case 2:
                title = "鉴定";
                break;
            case 3:
                title = "问答";
                break;
            case 4:
                title = "用户";
                break;
        }

        String prefix = "";

        // User rows (type 4) show an avatar and no prefix. Other rows are prefixed with the title
        // in brackets, for example type 1 with content "rose care" becomes "【文章】rose care", a
        // prefix of length 4.
        if(item.getType() == 4) {
            holder.setVisible(R.id.civ_search_item_userimg, true);
        } else {
            prefix = "【" + title + "】";
            holder.setVisible(R.id.civ_search_item_userimg, false);
        }

        TextView contentView = holder.findView(R.id.tv_search_content);
        String content = prefix + item.getContent();
        SpannableString spannableString = new SpannableString(content);

        // Bolds the prefix; for user rows the prefix is empty, so this span covers 0 to 0.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置关键字的变色
        if (item.getIndex() == null || item.getIndex().size() <= 0){
            contentView.setText(content);
        } else {
            // Each entry maps a start index to an inclusive end index in getContent(). Both are
            // shifted by the prefix length. Example: prefix length 4 and entry 2→5 give start 6
            // and end 9, so the spans cover 6 up to the exclusive bound 10.
            SparseIntArray list = item.getIndex();
            for (int i=0; i<list.size(); i++) {
                int start = list.keyAt(i)+prefix.length();
                int end = list.valueAt(i)+prefix.length();

                // A range whose start or end lies past the last character of content gets no
                // highlight.
                if((start > content.length() - 1) || (end > content.length() - 1)) {
                    contentView.setText(spannableString);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(holder.getContext().getResources()
                            .getColor(R.color.main_text_selected_color)), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //这里需要进行再一次的设置才会变色
                    contentView.setText(spannableString);
                }
            }
        }

        //再次设置字符串
        contentView.setText(spannableString);

        // The link text joins R.string.more, the type title and R.string.more_arrow.
        holder.setText(R.id.tv_search_more,
                context.getResources().getString(R.string.more) +
                        title +
                        context.getResources().getString(R.string.more_arrow));
        //只有第一条并且总数大于1时才显示查看全部
        holder.setVisible(R.id.tv_search_more,
                (item.getCurrentIndex() == 0) && (item.getTotalNum() > 1));

        //分割线
        View paddingLine = holder.findView(R.id.view_search_paddingLine);
        View noPaddingLine = holder.findView(R.id.view_search_noPaddingLine);

        //当前类型总数等于1、或者总数大于1并且是该类型的第二条数据
        if(((item.getTotalNum() == 1) || ((item.getTotalNum() > 1) && (item.getCurrentIndex() == 1)))) {
            paddingLine.setVisibility(View.GONE);
            noPaddingLine.setVisibility(View.VISIBLE);
        } else {
            paddingLine.setVisibility(View.VISIBLE);
            noPaddingLine.setVisibility(View.GONE);
        }

        // On the last row of the list, both lines are removed from view; the unpadded one is
        // INVISIBLE, so it still takes up its space.
        if(position == items.size()-1) {
            paddingLine.setVisibility(View.GONE);
            noPaddingLine.setVisibility(View.INVISIBLE);
        }

        //设置每一项的点击事件
        holder.setRootOnClickListener(new View.OnClickListener() {
            // position is the one captured at bind time and is passed on unchanged with the item.
            @Override
            public void onClick(View v) {
                if(resultClickListener != null){
                    resultClickListener.onItemClick(item, position);
                }
            }
        });

        //设置“查看全部”的点击
        holder.setOnClickListener(R.id.tv_search_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resultClickListener != null){
                    resultClickListener.onMoreClick(item, position);
                }
            }
        });
    }

    /**
     * May stay null; the click handlers then do nothing.
     */
    public void setOnResultClickListener(OnResultClickListener resultClickListener) {
        this.resultClickListener = resultClickListener;
    }
}
