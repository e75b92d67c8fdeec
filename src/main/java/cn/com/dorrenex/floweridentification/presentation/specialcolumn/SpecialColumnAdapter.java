/*
 * Renders a list of columns as rows with a title, a summary line and a picture, and opens the
 * article list for a column's id when its row is tapped. The constructor stores the caller's list
 * itself, so the row count and contents are read from that list at bind time. onCreateViewHolder
 * inflates a row, and the holder binds its views through ButterKnife.
 */
package cn.com.dorrenex.floweridentification.presentation.specialcolumn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.articlelist.ArticleListActivity;
import cn.com.dorrenex.floweridentification.utils.LoadImageUtils;

import java.util.List;

import zenvavik.bean.SpecialColumn;

class SpecialColumnAdapter extends RecyclerView.Adapter<SpecialColumnAdapter.SCHolder> {
	private List<SpecialColumn> items;

	SpecialColumnAdapter(List<SpecialColumn> data) {
		this.items = data;
	}

	@Override public int getItemCount() {
		return items.size();
	}

	@Override public void onBindViewHolder(SCHolder holder, int position) {
		final SpecialColumn data = items.get(position);
		holder.bind(data);
		// The listener is set on every bind because holders are reused. It captures this
		// position's item, so a recycled row opens its current column.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				ArticleListActivity.launch(v.getContext(), data.getId());

			}
		});
	}

	@Override public SCHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_column, parent, false);
		return new SCHolder(v);
	}

	static class SCHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.isc_title)
		TextView title;
		@BindView(R.id.isc_summary)
		TextView summary;
		@BindView(R.id.isc_head_portrait)
		ImageView headerPortrait;

		SCHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		void bind(SpecialColumn item) {
			title.setText(item.getTitle());
			// The summary is the column's latest article title, or empty when there is none, so a
			// reused row never keeps the previous item's text.
			if (item.getLatestArticle() != null) {
				summary.setText(item.getLatestArticle().getTitle());
			} else {
				summary.setText("");
			}
			LoadImageUtils.loadPictureWithType(headerPortrait, item.getPictureInfo(), LoadImageUtils.TYPE_DEFAULT);
		}
	}
}
