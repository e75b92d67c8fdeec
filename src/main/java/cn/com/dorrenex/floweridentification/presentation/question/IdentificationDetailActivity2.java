/*
 * Pages through identification questions, one fragment per question, with a bottom input for
 * answers and replies and a title menu for share, report or delete. It is opened either with a
 * model id and start position or with a single question id. With a model id it copies that
 * QuestionModel's items and appends later pages that arrive as QuestionPageModelEvents over
 * EventBus; with a question id it shows one placeholder question. The pager adapter builds an ad
 * or details fragment per question and records the visible one in currentFragment, which the menu,
 * send and new-intent paths all read. onPageSelected adjusts the chrome for ad pages and asks the
 * model for more when the last page is reached.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.cache.CitedArticleCache;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.events.IdentificationHandlerEvent;
import cn.com.dorrenex.floweridentification.events.QuestionPositionEvent;
import cn.com.dorrenex.floweridentification.model.ModelManager;
import cn.com.dorrenex.floweridentification.model.QuestionModel;
import cn.com.dorrenex.floweridentification.model.events.QuestionPageModelEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.dialog.BottomMenu;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.SearchInfo;
import zenvavik.bean.nest.AnswerLink;
import zenvavik.bean.post.Answer;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

public class IdentificationDetailActivity2 extends BottomInputActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.question_detail_viewPager)
    ViewPager questionDetailViewPager;

    /**
     * Backs the adapter and only ever grows, so existing page positions stay valid.
     */
    private List<Question> questions;
    private QuestionModel questionModel;
    private Fragment currentFragment;
    private QuestionDetailAdapter pagerAdapter;

    {
        questions = new ArrayList<>();
    }

    @Override
    public int getTitleResId() {
        return R.string.detail;
    }

    @Override
    protected boolean isFragmentEnabled() {
        return false;
    }

    /**
     * The question's owner gets Delete and anyone else gets Report; a null question yields a null
     * list.
     */
    private List<BottomMenu.BOTTOM_MENU_ITEM> buildMenuItems(Question question) {
        if (question == null) {
            return null;
        }
        List<BottomMenu.BOTTOM_MENU_ITEM> menuItems = new ArrayList<>();
        if (UserUtils.isCurrentUser(question.getUserId())) {
            menuItems.add(BottomMenu.BOTTOM_MENU_ITEM.DELETE);
        } else {
            menuItems.add(BottomMenu.BOTTOM_MENU_ITEM.REPORT);
        }
        return menuItems;
    }

    /**
     * On success it posts a delete event carrying the id and closes the screen; a failed request
     * leaves the screen as it is.
     */
    private void deleteQuestion(final long questionId) {
        RemoteModule.deleteQuestion(questionId, new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    EventBus.getDefault().post(
                            new IdentificationHandlerEvent(HANDLER.DELETE, questionId));
                    finish();
                }
            }
        });
    }

    /**
     * Appends each cited article after the typed text, each preceded by a newline plus a numbered
     * label, and records a link whose start offset points at where that article's content begins
     * in the final description. Example: with 5 typed characters, a 4-character newline-plus-label
     * and 10 characters of content, the link starts at 9 and the next label starts at 19.
     */
    private Answer buildAnswer(String contString) {
        Answer answer = new Answer();
        StringBuilder stringBuilder = new StringBuilder(contString);
        int startPosition = contString.length();
        List<AnswerLink> links = new ArrayList<>();
        for (int i = 0; i < CitedArticleCache.getCitedArticles().size(); i++) {
            SearchInfo articleInfo = CitedArticleCache.getCitedArticles().get(i);
            AnswerLink link = new AnswerLink();
            link.setTargetId(articleInfo.getId());
            link.setTargetType(2);
            link.setText(articleInfo.getContent());
            String sortBraket = "\n" + getResources().getString(
                    R.string.format_answer_cite_article_sort, i + 1);
            // startPosition is the length of the description built so far, so adding the label
            // length lands on the first character of the content.
            link.setStartPosition(sortBraket.length() + startPosition);
            String citedText = sortBraket + articleInfo.getContent();
            stringBuilder.append(citedText);
            startPosition = startPosition + citedText.length();
            links.add(link);
        }
        answer.setDescription(stringBuilder.toString());
        answer.setLinks(links);
        answer.setRegionCode(DataCenter.getInstance().getCurrentLocationCode());
        return answer;
    }

    /**
     * The position is clamped by the pager once it is set, so an out-of-range value opens the
     * nearest valid page.
     */
    public static void start(Context context, int modelId, int postion) {
        Intent intent = ActivityUtils.createIntent(context, IdentificationDetailActivity2.class);
        intent.putExtra("modelId", modelId);
        intent.putExtra("position", postion);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a context that is not an activity.
     */
    public static void startById(Context context, long questionId) {
        Intent intent = ActivityUtils.createIntent(context, IdentificationDetailActivity2.class);
        intent.putExtra("questionId", questionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends the input text as a reply to the input fragment's target id. It does nothing unless a
     * details page is showing, and errors are ignored.
     */
    private void submitReply() {
        if (currentFragment instanceof IdentificationDetailsFragment2) {
            Services.questionService.replyAnswer(
                    this.inputFragment.getTargetId(),
                    buildAnswer(getInputContent())
            ).enqueue(new ListenerCallback<Response<String>>() {
                @Override
                public void onResponse(Response<String> response) {
                    UserUtils.addAnswerCount(1);
                    // Checked again because the visible page may have changed while the request
                    // was in flight.
                    if (currentFragment instanceof IdentificationDetailsFragment2) {
                        ((IdentificationDetailsFragment2) currentFragment).refresh();
                    }
                }

                @Override
                public void onErrorResponse(InvocationError error) {

                }
            });
        }
    }

    /**
     * Answers the question on the visible details page. On success it bumps the user's answer
     * count and refreshes that page; errors are ignored.
     */
    private void submitAnswer() {
        if (currentFragment instanceof IdentificationDetailsFragment2) {
            Answer answer = buildAnswer(getInputContent());
            long questionId = ((IdentificationDetailsFragment2) currentFragment).getQuestion().getId();
            Services.questionService.submitAnswerOfQuestion(questionId, answer).enqueue(new ListenerCallback<Response<String>>() {
                @Override
                public void onResponse(Response<String> response) {
                    UserUtils.addAnswerCount(1);
                    if (currentFragment instanceof IdentificationDetailsFragment2) {
                        ((IdentificationDetailsFragment2) currentFragment).refresh();
                    }
                }

                @Override
                public void onErrorResponse(InvocationError error) {

                }
            });
        }
    }

    /**
     * Of the three callbacks, only the second does anything: it deletes the question.
     */
    private void confirmDelete(final long questionId) {
        DialogUtils.showConfirmDialogWithDismiss(
                this,
                "",
                getResources().getString(R.string.dialog_identify_delete_content),
                getResources().getString(R.string.dialog_ok),
                getResources().getString(R.string.dialog_cancel),
                R.color.button_color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteQuestion(questionId);
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
    }

    /**
     * Finds the visible question from either kind of fragment and returns early if there is none.
     * It then sets the static share context before building a menu that shares the question and
     * offers Report or Delete.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        if (currentFragment == null) {
            return;
        }
        Question question = null;
        final long questionId;
        if (currentFragment instanceof IdentificationDetailsFragment2) {
            question = ((IdentificationDetailsFragment2) currentFragment).getQuestion();
        }
        if (currentFragment instanceof IdentificationAdFragment) {
            question = ((IdentificationAdFragment) currentFragment).getQuestion();
        }
        if (question == null) {
            return;
        }
        questionId = question.getId();
        // These static fields are shared with the share module and are overwritten on every menu
        // open.
        SaveShareUtil.saveType = 4;
        SaveShareUtil.saveUserId = questionId;
        BottomMenu bottomMenu = DialogUtils.createBottomMenu(this, buildMenuItems(question));
        bottomMenu.setShareInfo(new ShareInfo(question));
        bottomMenu.setOnSettingItemClickListener(new BottomMenu.OnSettingItemClickListener() {
            @Override
            public void onItemClick(BottomMenu.BOTTOM_MENU_ITEM item) {
                if (item == BottomMenu.BOTTOM_MENU_ITEM.REPORT) {
                    // Reporting needs a signed-in user; otherwise a login prompt is shown instead.
                    if (!UserUtils.isLogin()) {
                        DialogUtils.showLoginRequiredDialog(IdentificationDetailActivity2.this);
                    } else {
                        RemoteModule.openReport(IdentificationDetailActivity2.this, Report.TYPE_QUESTION, questionId);
                    }
                } else if (item == BottomMenu.BOTTOM_MENU_ITEM.DELETE) {
                    confirmDelete(questionId);
                }
            }
        });
        bottomMenu.show();
    }

    @Override
    protected void onSendInput() {
        // Input type 0 answers the question itself; any other type sends a reply.
        if (getInputType() == 0) {
            submitAnswer();
        } else {
            submitReply();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the page index the pager is on together with the model id. This runs only when the
        // screen was opened from a model.
        if (questionModel != null) {
            EventBus.getDefault().post(new QuestionPositionEvent(questionDetailViewPager.getCurrentItem(),questionModel.getModelId()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRightImage(R.drawable.title_detail_menu_light_black, R.drawable.title_detail_menu_light_black);
        addContentLayout(R.layout.activity_question_detailv2);
        ButterKnife.bind(this);
        int questionModelId = getIntent().getIntExtra("modelId", -1);
        int postion = getIntent().getIntExtra("position", 0);
        // An unknown or missing model id gives null here, which sends control to the
        // single-question path.
        questionModel = (QuestionModel) ModelManager.getInstance().getModel(questionModelId);
        if (questionModel != null) {
            List<Question> items = questionModel.getItems();
            if (items != null) {
                questions.addAll(items);
            }
        } else {
            long questionId = getIntent().getLongExtra("questionId", 0);
            // An id of 0 means none was passed; the list stays empty and the pager shows no pages.
            if (questionId != 0) {
                // The placeholder carries only its id; the details fragment receives this bare
                // object.
                Question question = new Question();
                question.setId(questionId);
                questions.add(question);
            }
        }
        pagerAdapter = new QuestionDetailAdapter(getSupportFragmentManager());
        questionDetailViewPager.setAdapter(pagerAdapter);
        // ViewPager clamps the position to the page count. The listener is added afterwards, so
        // onPageSelected is called directly for the first page.
        questionDetailViewPager.setCurrentItem(postion);
        questionDetailViewPager.addOnPageChangeListener(this);
        // Guarded because onPageSelected indexes into the list and would fail on an empty one.
        if (!questions.isEmpty()) {
            onPageSelected(questionDetailViewPager.getCurrentItem());
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initContentViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first because unregistering an object that was never registered is not allowed
        // by EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the visible details page when the activity is reused for a new intent; an ad
        // page is left alone.
        if (currentFragment instanceof IdentificationDetailsFragment2) {
            ((IdentificationDetailsFragment2) currentFragment).refresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reaching the last page triggers loadMore; the new items come back through
        // onQuestionModelEvent. Reselecting that page while it is still last asks again.
        if (questionModel != null && position == questions.size() - 1) {
            questionModel.loadMore();
        }
        // Ad pages hide the input and title and use a black status bar; question pages show both
        // and use white.
        boolean adState = questions.get(position).isShowAdvertising();
        setInputVisibility(!adState);
        setMainTitleVisible(!adState);
        setStatusBarColor(adState? R.color.black:R.color.white);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuestionModelEvent(QuestionPageModelEvent questionModelEvent) {
        // Events for other models are ignored, and a failed load leaves the list unchanged.
        if (questionModel != null && questionModelEvent.getId() == questionModel.getModelId()) {
            if (questionModelEvent.getError() == null) {
                List<Question> addQuestions = questionModelEvent.getItems();
                // New items go at the end so the current page index still points at the same
                // question.
                questions.addAll(addQuestions);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A state adapter, so off-screen pages are destroyed and rebuilt through getItem;
     * currentFragment is kept up to date only in setPrimaryItem.
     */
    class QuestionDetailAdapter extends FragmentStatePagerAdapter {

        public QuestionDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Fragment getItem(int position) {
            Question question = questions.get(position);
            // The question's advertising flag decides which fragment type is built for the page.
            if (questions.get(position).isShowAdvertising()) {
                return IdentificationAdFragment.newInstance(question);
            }
            return IdentificationDetailsFragment2.newInstance(question.getId(), question);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof IdentificationDetailsFragment2) {
                currentFragment = (IdentificationDetailsFragment2) object;
            }
            if (object instanceof IdentificationAdFragment) {
                currentFragment = (IdentificationAdFragment) object;
            }
        }
    }
}
