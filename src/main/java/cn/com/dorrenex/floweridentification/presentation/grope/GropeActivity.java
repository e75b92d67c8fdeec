/*
 * Shows a fixed list of five entries in a RecyclerView, each with the same icon and a localized
 * title. GropeRecyclerAdapter renders the rows and handles taps, while DividerItemDecoration
 * groups them using the type flag stored on each GropeItem.
 */
package cn.com.dorrenex.floweridentification.presentation.grope;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.source.local.GropeItem;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;

import java.util.Arrays;
import java.util.List;

public class GropeActivity extends TitledActivity {

	@BindView(R.id.gropeList)
	RecyclerView mRecyclerView;


	public static void start(Context context) {
		Intent starter = new Intent(context, GropeActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grope);


		// Must run after setContentView so that the view with id gropeList exists when it is
		// looked up.
		ButterKnife.bind(this);

		// The flags form two sections: survey (header) and feedback (footer), then the app-market
		// comment entry (header), the commend entry (plain) and about (plain | footer).
		final List<GropeItem> items =  Arrays.asList(
				new GropeItem(R.drawable.ic_logo, getString(R.string.grope_survey), DividerItemDecoration.CellTypeGetter.TYPE_HEADER),
				new GropeItem(R.drawable.ic_logo, getString(R.string.grope_feedback), DividerItemDecoration.CellTypeGetter.TYPE_FOOTER),
				new GropeItem(R.drawable.ic_logo, getString(R.string.grope_comment_on_hbl), DividerItemDecoration.CellTypeGetter.TYPE_HEADER),
				new GropeItem(R.drawable.ic_logo, getString(R.string.grope_commend_hbz), DividerItemDecoration.CellTypeGetter.TYPE_PLAIN),
				new GropeItem(R.drawable.ic_logo, getString(R.string.grope_about), DividerItemDecoration.CellTypeGetter.TYPE_PLAIN | DividerItemDecoration.CellTypeGetter.TYPE_FOOTER)
		);

		mRecyclerView.setAdapter(new GropeRecyclerAdapter(items));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The getter reads the same list the adapter holds, so an adapter position indexes
		// directly into items.
		mRecyclerView.addItemDecoration(
				new DividerItemDecoration(this, new DividerItemDecoration.CellTypeGetter() {
					@Override
					public int getCellType(int position) {
						return items.get(position).type;
					}
				}));
	}
}
