/*
 * Lets the user paste a block of plant names, sends the whole text to the identification service,
 * lists the returned plants with check boxes, marks in red the words that matched nothing, and
 * returns the checked plants to the calling screen. shiBie drives one round: it saves the current
 * checks, empties the list, calls the service, then on reply fills plants and identifiedNames,
 * reapplies the saved checks and redraws. BottomAdapter reads plants directly, so each change to
 * that list here is followed by a notify call. back gathers the checked rows into chosenPlants and
 * finishes with them as the result.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenvavik.bean.Plant;
import zenvavik.bean.PlantCardPlantsBean;
import zenvavik.service.Services;

public class PlantCardThreeActivity extends TitledActivityV2 {

    @BindView(R.id.activity_plant_card_three_paste_edit_gone)
    LinearLayout activityPlantCardThreePasteEditGone;
    @BindView(R.id.activity_plant_card_three_paste_edit)
    EditText activityPlantCardThreePasteEdit;
    @BindView(R.id.activity_plant_card_three_rcy)
    RecyclerView activityPlantCardThreeRcy;
    @BindView(R.id.activity_plant_card_three_choose)
    TextView activityPlantCardThreeChoose;
    @BindView(R.id.activity_plant_card_three_shi_bie)
    TextView activityPlantCardThreeShiBie;
    @BindView(R.id.activity_plant_card_three_shi_bie_tv)
    TextView activityPlantCardThreeShiBieTv;
    /**
     * Rows shown by the adapter, rebuilt on each identification round; each Plant's own check flag
     * is that row's selection state.
     */
    private List<Plant> plants = new ArrayList<>();
    private BottomAdapter adapter;
    private List<Plant> chosenPlants = new ArrayList<>();

    /**
     * identifiedNames holds the map keys of the last reply, the pieces of text the service
     * recognised; previouslyChecked carries checked plants across the clear-and-refill in shiBie.
     */
    private List<String> identifiedNames = new ArrayList<>();
    private List<Plant> previouslyChecked = new ArrayList<>();

    /**
     * Called just before plants is cleared. It appends rather than replaces, so checks saved
     * before a failed request stay in the list until a later successful reply restores them.
     */
    private void collectChecked() {
        for (int i = 0; i < plants.size(); i++) {
            if (plants.get(i).isCheck()) {
                previouslyChecked.add(plants.get(i));
            }
        }
    }

    /**
     * A new Plant is re-checked when previouslyChecked contains an equal one, so matching relies
     * on Plant.equals; the list is emptied afterwards so the next round starts fresh.
     */
    private void restoreChecked() {
        for (int i = 0; i < plants.size(); i++) {
            if (previouslyChecked.contains(plants.get(i))) {
                plants.get(i).setCheck(true);
            }
        }
        previouslyChecked.clear();
    }

    /**
     * Splits the text on ASCII or full-width commas and whitespace runs, drops the parts the
     * service recognised, and colours each remaining part red in the edit box; when every part was
     * recognised the text is left untouched.
     */
    private void highlightUnmatched(String text) {
        String[] split = text.split("[,，]|\\s+|\u3000+");

        List<String> strings = new ArrayList<>(Arrays.asList(split));
        //删除已识别出的植物
        strings.removeAll(identifiedNames);

        if (strings.size() > 0) {
            SpannableString spannableText = new SpannableString(text);
            for (int i = 0; i < strings.size(); i++) {
                final String str = "*************" + strings.get(i);
                final int strIndex;
                // The text is wrapped in commas so the first and last words also have a delimiter
                // on both sides, the unmatched word is replaced by a copy prefixed with the
                // asterisk marker, and the marker's position minus one (for the added leading
                // comma) is the word's start in the original text. Example: text "玫瑰,abc" with
                // "玫瑰" recognised becomes ",玫瑰,*************abc,", the marker is at 4, so the red
                // span runs from 3 to 6.
                String regex = "([。，,]|\\s+|\u3000+)("+Pattern.quote(strings.get(i))+")([。，,]|\\s+|\u3000+)";
                String replaceStr = ","+text+",";
                replaceStr = replaceStr.replaceAll(regex, "$1" +Matcher.quoteReplacement(str)+ "$3");
                strIndex = replaceStr.indexOf(str)-1;
                // Only the first occurrence is coloured, because indexOf finds the first marker
                // even though replaceAll marks every occurrence.
                spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.biao_hong)), strIndex , strIndex +strings.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Replacing the text fires the TextWatcher and resets the cursor, which is why the
            // caller sets the selection afterwards.
            activityPlantCardThreePasteEdit.setText(spannableText);
        }
    }

    /**
     * The context must be a PlantCardTwoActivity or the cast throws. The result comes back under
     * its chooseRequestCode.
     */
    public static void startForResult(Context context) {
        ((PlantCardTwoActivity)context).startActivityForResult(new Intent(context, PlantCardThreeActivity.class), PlantCardTwoActivity.chooseRequestCode);
    }

    /**
     * Bound to the choose button. Copies the checked rows into chosenPlants and returns them under
     * the "choosePlants" extra with RESULT_OK; with no rows, or no checked row, it shows a toast
     * and the screen stays open.
     */
    @OnClick(R.id.activity_plant_card_three_choose)
    void back() {
        chosenPlants.clear();
        if (plants != null && plants.size() > 0) {
            for (int i = 0; i < plants.size(); i++) {
                if (plants.get(i).isCheck()) {
                    chosenPlants.add(plants.get(i));
                }
            }
            if (chosenPlants.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("choosePlants", (Serializable) chosenPlants);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showShortToast("请选择植物");
            }
        } else {
            ToastUtils.showShortToast("请选择植物");
        }
    }

    /**
     * On each finger-down, hides the soft keyboard if an EditText has focus and the touch lands
     * outside it; the event is still passed on, so the touched view receives it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void hideKeyboard() {
        SystemTools.hideKeyboard(this);
    }

    /**
     * Compares the touch point with the focused view's rectangle in window coordinates, using
     * strict comparisons so a touch exactly on the edge counts as outside. A null or non-EditText
     * view returns false, which also keeps dispatchTouchEvent from using a null view.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Views are bound before anything touches them; the adapter is created here and must exist
     * before shiBie runs, since shiBie notifies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_card_three);
        ButterKnife.bind(this);
        setTitleText("选择植物");

        activityPlantCardThreePasteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Non-empty text styles the identify button as active and hides the placeholder
            // layout; empty text restores both.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    activityPlantCardThreeShiBie.setTextColor(getResources().getColor(R.color.white));
                    activityPlantCardThreeShiBie.setBackgroundResource(R.drawable.activity_plant_card_three_can);
                    activityPlantCardThreePasteEditGone.setVisibility(View.GONE);
                } else {
                    activityPlantCardThreeShiBie.setTextColor(getResources().getColor(R.color.main_text_selected_color));
                    activityPlantCardThreeShiBie.setBackgroundResource(R.drawable.activity_plant_card_three_no);
                    activityPlantCardThreePasteEditGone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard's search key runs identification; the listener returns true for every
        // action id, so other editor actions are consumed as well.
        activityPlantCardThreePasteEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        shiBie();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        activityPlantCardThreeRcy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BottomAdapter();
        activityPlantCardThreeRcy.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus returns to the paste box each time the screen resumes.
        activityPlantCardThreePasteEdit.requestFocus();
    }

    /**
     * Bound to the identify button and to the keyboard's search key. Order matters: checks are
     * saved before plants is cleared, and the adapter is notified at once so the list shows empty
     * while the request runs.
     */
    @OnClick(R.id.activity_plant_card_three_shi_bie)
    void shiBie() {
        hideKeyboard();
        collectChecked();
        plants.clear();
        adapter.notifyDataSetChanged();
        identifiedNames.clear();
        // Empty text sends no request and only hides the summary line.
        if (!TextUtils.isEmpty(activityPlantCardThreePasteEdit.getText().toString())){
            //粘贴框里的植物名字
            PlantCardPlantsBean plantCardPlantsBean = new PlantCardPlantsBean();
            plantCardPlantsBean.setName(activityPlantCardThreePasteEdit.getText().toString());
            // The reply maps each recognised name to the plants found for it; keys go to
            // identifiedNames and all the lists are concatenated into plants in key iteration
            // order.
            Services.diariesService.shiBie(plantCardPlantsBean).enqueue(new ListenerCallback<Response<Map<String, List<Plant>>>>() {
                @Override
                public void onResponse(Response<Map<String, List<Plant>>> response) {
                    if (response.getPayload() != null && response.getPayload().size() > 0) {
                        for (String key : response.getPayload().keySet()) {
                            identifiedNames.add(key);
                            plants.addAll(response.getPayload().get(key));
                        }
                        // Saved checks are reapplied before the redraw so the rows appear already
                        // ticked.
                        restoreChecked();
                        adapter.notifyDataSetChanged();
                        activityPlantCardThreeShiBieTv.setVisibility(View.VISIBLE);
                        summaryText = "文本中识别出"+plants.size()+"种植物，并为您标记出识别失败的名称，请修改文本或手动搜索植物。";
                        SpannableString ss = new SpannableString(summaryText);
                        // Index 6 is the length of the prefix "文本中识别出", so the span covers exactly
                        // the digits of the count; with 12 plants it colours characters 6 to 8.
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.biao_hong)), 6,  6+String.valueOf(plants.size()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activityPlantCardThreeShiBieTv.setText(ss);

                    } else {
                        Toast.makeText(PlantCardThreeActivity.this, "对不起，没匹配到相应的植物", Toast.LENGTH_SHORT).show();
                        activityPlantCardThreeShiBieTv.setVisibility(View.GONE);
                    }

                    // Runs for both a filled and an empty reply; with an empty reply
                    // identifiedNames is empty, so every part of the text is coloured red.
                    highlightUnmatched(activityPlantCardThreePasteEdit.getText().toString());
                    // Moves the cursor to the end, since setText inside highlightUnmatched resets
                    // it.
                    activityPlantCardThreePasteEdit.setSelection(activityPlantCardThreePasteEdit.getText().toString().length());
                }

                @Override
                public void onErrorResponse(InvocationError invocationError) {
                    activityPlantCardThreeShiBieTv.setVisibility(View.GONE);
                }
            });
        } else {
            activityPlantCardThreeShiBieTv.setVisibility(View.GONE);
        }
    }

    /**
     * Summary text of the last successful reply, written and read only inside the reply callback.
     */
    private String summaryText;
    /**
     * Shows one row per entry of plants, reading the outer list directly, so count and contents
     * follow it without copying.
     */
    private class BottomAdapter extends RecyclerView.Adapter<BottomViewHolder> {
        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plant_card_baike_search, parent, false);
            return new BottomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BottomViewHolder holder, int position) {
            // Click handlers are created anew on every bind and capture this row's Plant and
            // position.
            Plant p = plants.get(position);
            holder.bindPlant(p);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.VISIBLE);
            if (p.isCheck()) {
                holder.checkImage.setImageResource(R.drawable.plant_card_choose_check);
            } else {
                holder.checkImage.setImageResource(R.drawable.plant_card_choose_no_check);
            }
            // Toggles the Plant's own check flag and rebinds only this row so its check image
            // switches.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击check箭头打对勾
                    if (p.isCheck()) {
                        p.setCheck(false);
                    } else {
                        p.setCheck(true);
                    }
                    notifyItemChanged(position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击查看百科详情
                    SystemTools.hideKeyboard(PlantCardThreeActivity.this);
                    // The detail screen is looked up by plant name, not by id.
                    BaikeDetailActivity.start(PlantCardThreeActivity.this, p.getName());
                }
            });

            holder.itemView.setTag(p.getId());
        }

        @Override
        public int getItemCount() {
            return (plants != null && plants.size() > 0) ? plants.size() : 0;
        }
    }

    /**
     * Holder for one row; ButterKnife fills its public fields from the row view in the
     * constructor.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_baike_search_root)
        public View mRoot;
        @BindView(R.id.item_baike_search_image)
        public ImageView imageView;
        @BindView(R.id.item_baike_search_name)
        public TextView nameView;
        @BindView(R.id.item_baike_search_genus)
        public TextView genusView;
        @BindView(R.id.item_baike_search_check)
        public LinearLayout check;
        @BindView(R.id.item_baike_search_check_image)
        public ImageView checkImage;
        @BindView(R.id.item_baike_search_close)
        public LinearLayout close;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Accepts any object but acts only on a Plant. The name line gets the alias in parentheses
         * when one exists, e.g. "Rose(Rosa)", and the second line is family and genus joined by a
         * space.
         */
        public void bindPlant(Object object) {
            if (object instanceof Plant) {//植物
                Plant plant = (Plant) object;
                //物种名
                String name = plant.getName();
                //别名
                String alias = plant.getAlias();
                if (!TextUtils.isEmpty(alias)) {
                    name += "(" + alias + ")";
                }
                nameView.setText(name);
                //科属名称
                if(plant.getFamily() == null){
                    plant.setFamily("");
                }
                if(plant.getGenus()==null){
                    plant.setGenus("");
                }
                String familyGenus = plant.getFamily()+" "+plant.getGenus();
                genusView.setText(familyGenus);
            }
        }
    }

}
