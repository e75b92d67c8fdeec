/*
 * Shows a list of strings in an AlertDialog and reports the tapped row. The List constructor
 * builds a ListView on an ArrayAdapter and wraps it in a dialog that an outside touch closes, and
 * show displays it. On a tap the dialog is dismissed first, then each listener that is set is
 * called: the first gets the position, and the second also gets the string at that position.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.dorrenex.floweridentification.R;

import java.util.Arrays;
import java.util.List;

/**
 * 弹出菜单列表
 */
public final class MenuListDialog implements AdapterView.OnItemClickListener {
    AlertDialog dialog;
    //字符串集合
    List<String> items;
    OnClickMenuItemListener itemClickListener;
    OnClickMenuItemListener2 itemClickListener2;

    /**
     * 点击菜单的item，回调这个接口OnClickMenuItemListener
     */
    public interface OnClickMenuItemListener {
        /**
         * 当单击菜单项时调用。
         *
         * @param pos 哪一个item被点击
         */
        void onMenuItemClick(int pos);
    }

    /**
     * 点击菜单的item，回调这个接口
     */
    public interface OnClickMenuItemListener2 {
        /**
         * 当单击菜单项时调用。
         *
         * @param pos       哪一个item被点击
         * @param itemValue item中的数据
         */
        void onMenuItemClick(int pos, String itemValue);
    }

    /**
     * Arrays.asList wraps the varargs array as a fixed-size list view, which goes to the List
     * constructor.
     */
    public MenuListDialog(Context context, String... items) {
        this(context, Arrays.asList(items));
    }

    /**
     * 设置点击菜单item的回调接口
     *
     * @param listener
     * @return
     */
    public MenuListDialog setOnMenuItemClickListener(OnClickMenuItemListener listener) {
        itemClickListener = listener;
        return this;
    }

    /**
     * 设置点击菜单item的回调接口
     *
     * @param listener
     * @return
     */
    public MenuListDialog setOnMenuItemClickListener2(OnClickMenuItemListener2 listener) {
        itemClickListener2 = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        //哪一个item被点击
        if (itemClickListener != null) {
            itemClickListener.onMenuItemClick(position);
        }
        if (itemClickListener2 != null) {
            // Indexes the same list the adapter shows, so the position maps to the tapped string.
            itemClickListener2.onMenuItemClick(position, items.get(position));
        }
    }

    public MenuListDialog(Context context, List<String> items) {
        this.items = items;
        ListView listView = new ListView(context);
        listView.setOnItemClickListener(this);
        // Each row inflates item_menu_list and shows its string in the dialog_content text view.
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_menu_list, R.id.dialog_content, items));
        dialog = new AlertDialog.Builder(context).setView(listView).create();
        dialog.setCanceledOnTouchOutside(true);
    }
}
