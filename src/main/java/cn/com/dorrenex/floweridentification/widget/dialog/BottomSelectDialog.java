/*
 * Shows a list of strings at the bottom of the screen, using BottomMenu.placeAtBottom and a plain
 * ArrayAdapter over one row layout. The adapter shows the list given to the constructor. Taps are
 * forwarded to the item click listener unchanged, with the same parent, view, position and id.
 */
package cn.com.dorrenex.floweridentification.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.dorrenex.floweridentification.R;

import java.util.List;

/**
 * A list of choices rising from the bottom of the screen, with a cancel button under it. A tap on
 * a choice goes to the item click listener, which decides whether to close the dialog.
 */
public class BottomSelectDialog extends Dialog {

    private final List<String> items;
    /**
     * Read when a row is tapped, so it may be set after the dialog is shown. While it is null,
     * taps do nothing and the dialog stays open.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public BottomSelectDialog(Activity activity, List<String> items) {
        super(activity, R.style.Transparent_Dialog);
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_select);
        setCanceledOnTouchOutside(true);
        BottomMenu.placeAtBottom(getWindow());
        ListView listView = (ListView) findViewById(R.id.bottom_select_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_bottom_select, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        // Only the cancel button and a touch outside close the dialog on their own.
        findViewById(R.id.bottom_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
