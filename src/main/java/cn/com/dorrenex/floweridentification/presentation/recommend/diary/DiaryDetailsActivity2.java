/*
 * Shows one diary's detail screen with a comment input and a bottom action menu. It reads a Diary
 * or a diary id from the launching Intent and hands both to DiaryDetailsFragment2 as arguments.
 * The menu lets the user collect or uncollect, delete or report the diary, and submitted input
 * becomes a diary comment or a reply. Results go out over EventBus: a DiaryChangeEvent makes the
 * fragment reload this diary, and a DELETE DiaryHandlerEvent closes the screen.
 * createInputFragment reads the fields that initContentViews fills, so the arguments carry data
 * only if the base class calls initContentViews first.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.DiaryChangeEvent;
import cn.com.dorrenex.floweridentification.events.DiaryHandlerEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.events.MyColletionDiaryBean;
import cn.com.dorrenex.floweridentification.listener.DeleteCollectionListner;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.dialog.BottomMenu;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Collection;
import zenvavik.bean.Diary;
import zenvavik.bean.post.CommentContent;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

public class DiaryDetailsActivity2 extends BottomInputActivity {

    /**
     * Starts as the Diary passed in the Intent, if any, and is replaced in onRightClick by
     * whatever the fragment has loaded since.
     */
    private Diary diary;
    private DiaryDetailsFragment2 fragment;
    /**
     * -1 means no id is known; initContentViews sets it from the Intent or the Diary, and the
     * Diary's id takes precedence.
     */
    private long diaryId=-1;

    /**
     * Returns null when no diary is loaded, otherwise exactly two items: a collection toggle
     * chosen by the vote's followed flag, then DELETE for the owner or REPORT for anyone else. For
     * example, the owner viewing an already followed diary gets [CANCEL_COLLECTION, DELETE].
     */
    private List<BottomMenu.BOTTOM_MENU_ITEM> getMenuItems() {
        if (diary == null) {
            return null;
        }
        List<BottomMenu.BOTTOM_MENU_ITEM> itemList = new ArrayList<>();
        if (diary.getVote().isFollowed()) {
            itemList.add(BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION);
        } else {
            itemList.add(BottomMenu.BOTTOM_MENU_ITEM.COLLECTION);
        }
        if (UserUtils.isCurrentUser(diary.getUserId())) {
            itemList.add(BottomMenu.BOTTOM_MENU_ITEM.DELETE);
        } else {
            itemList.add(BottomMenu.BOTTOM_MENU_ITEM.REPORT);
        }
        return itemList;
    }

    /**
     * Only a successful server delete posts the DELETE event with the current diary and finishes
     * this activity; on failure nothing happens here.
     */
    private void deleteDiary() {
        RemoteModule.deleteDiary(diaryId, new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    DiaryHandlerEvent event = new DiaryHandlerEvent(HANDLER.DELETE, diary);
                    EventBus.getDefault().post(event);
                    DiaryDetailsActivity2.this.finish();
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-Activity Context, such as an Application
     * context, start this screen.
     */
    public static void launchByDiaryId(Context context, long diaryId) {
        Intent intent = new Intent(context, DiaryDetailsActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("diaryId", diaryId);
        context.startActivity(intent);
    }

    /**
     * Unlike launchByDiaryId, no NEW_TASK flag is set, so the context should be an Activity. The
     * Diary is passed whole, so the screen can show it before the detail request returns.
     */
    public static void launchWithDiary(Context context, Diary diary) {
        Intent intent = new Intent(context, DiaryDetailsActivity2.class);
        intent.putExtra("diary", diary);
        context.startActivity(intent);
    }

    /**
     * Asks the user to confirm uncollecting. The second click listener reports true and the first
     * reports false, so the caller performs the server call only for true.
     */
    private void confirmCancelCollection(final DeleteCollectionListner listner) {
        DialogUtils.showConfirmDialogWithDismiss(this,
                "", "确定取消收藏吗？",
                getResources().getString(R.string.dialog_ok),
                getResources().getString(R.string.dialog_cancel),
                R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listner.onDeleteResult(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listner.onDeleteResult(true);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Same dialog pattern as confirmCancelCollection: only the second click listener acts, by
     * calling deleteDiary; the first listener and the dismiss listener do nothing.
     */
    private void confirmDeleteDiary() {
        DialogUtils.showConfirmDialogWithDismiss(this,
                "", getResources().getString(R.string.dialog_flower_delete_content),
                getResources().getString(R.string.dialog_ok),
                getResources().getString(R.string.dialog_cancel),
                R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDiary();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * The fragment subscribes to this event and reloads from page 0 when the id matches, which
     * refreshes both the diary and its comments.
     */
    public void notifyDiaryChanged() {
        DiaryChangeEvent event = new DiaryChangeEvent(diaryId);
        EventBus.getDefault().post(event);
    }

    /**
     * Sends a reply to the comment whose id the input fragment holds as its target. The returned
     * Long is ignored; success only triggers a reload through notifyDiaryChanged.
     */
    public void publishCommentToComment() {
        Services.diariesService.publishDiaryCommentToComment(inputFragment.getTargetId(), new CommentContent(inputFragment.getInputText()))
                .enqueue(new ListenerCallback<Response<Long>>() {
                    @Override
                    public void onResponse(Response<Long> response) {
                        notifyDiaryChanged();
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        NetWorkErrorUtils.showError(error);
                    }
                });
    }

    /**
     * Posts the input text as a top-level comment on this diary, keyed by diaryId rather than by
     * the Diary object.
     */
    public void publishCommentToDiary() {
        Services.diariesService.publishDiaryCommentToDiary(diaryId, new CommentContent(getInputContent()))
                .enqueue(new ListenerCallback<Response<Long>>() {
                    @Override
                    public void onResponse(Response<Long> response) {
                        notifyDiaryChanged();
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        NetWorkErrorUtils.showError(error);
                    }
                });
    }

    /**
     * Takes the fragment's diary first, because the fragment replaces it with the server copy
     * after loading and clears it to null on a load error. If neither a diary nor an id is known,
     * no menu appears.
     */
    @Override
    public void onRightClick() {
        super.onDetailMenuClick();

        if (fragment != null) {
            diary = fragment.getDiary();
        }
        if (diary == null || diaryId==-1) {
            return;
        }
        // Records the share type and the diary id in SaveShareUtil's static fields before the
        // menu, and its share action, can be used.
        SaveShareUtil.saveType=2;
        SaveShareUtil.saveUserId=diary.getId();
        BottomMenu bottomMenu = DialogUtils.createBottomMenu(this, getMenuItems());
        if (diary != null) {
            bottomMenu.setShareInfo(new ShareInfo(diary));
        }
        // The collect and uncollect callbacks flip the local followed flag only on success, so the
        // next getMenuItems call offers the opposite item.
        bottomMenu.setOnSettingItemClickListener(new BottomMenu.OnSettingItemClickListener() {
            @Override
            public void onItemClick(BottomMenu.BOTTOM_MENU_ITEM menuItem) {
                if (menuItem == BottomMenu.BOTTOM_MENU_ITEM.DELETE) {
                    confirmDeleteDiary();
                } else if (menuItem == BottomMenu.BOTTOM_MENU_ITEM.REPORT) {
                    // Reporting needs a logged-in user; otherwise a login prompt is shown instead
                    // of opening the report screen.
                    if (!UserUtils.isLogin()) {
                        DialogUtils.showLoginRequiredDialog(DiaryDetailsActivity2.this);
                    } else {
                        RemoteModule.openReport(DiaryDetailsActivity2.this, Report.TYPE_DIARY, diaryId);
                    }
                } else if (menuItem == BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION) {
                    confirmCancelCollection(new DeleteCollectionListner() {
                        @Override
                        public void onDeleteResult(boolean isDelete) {
                            if (isDelete) {
                                RemoteModule.deleteCollectionByType(DiaryDetailsActivity2.this, Collection.TYPE_DIARY, diaryId, new RemoteModule.OnRequestResultListener() {
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            diary.getVote().setFollowed(false);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else if (menuItem == BottomMenu.BOTTOM_MENU_ITEM.COLLECTION) {
                    RemoteModule.collectWithCallback(DiaryDetailsActivity2.this, Collection.TYPE_DIARY, diaryId, new RemoteModule.OnRequestResultListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                diary.getVote().setFollowed(true);
                            }
                        }
                    });
                }
            }
        });
        bottomMenu.show();
    }

    @Override
    protected Fragment createInputFragment() {
        fragment = new DiaryDetailsFragment2();
        // Fragment init into here.
        Bundle bundle = new Bundle();
        if (diary != null) {
            bundle.putSerializable("diary", diary);
        }
        if (diaryId != -1) {
            bundle.putLong("diaryId", diaryId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isFragmentEnabled() {
        return true;
    }

    @Override
    protected void initContentViews() {
        diary = (Diary) getIntent().getSerializableExtra("diary");
        diaryId = getIntent().getLongExtra("diaryId", -1);
        if (diary != null) {
            diaryId = diary.getId();
        }
    }

    @Override
    protected void onSendInput() {
        if (getInputType() == 0) {
            publishCommentToDiary();
        } else {
            publishCommentToComment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRightImage(R.drawable.title_detail_menu_light_black,R.drawable.title_detail_menu_light_black);
        setTitleText(getResources().getString(R.string.detail));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notifyDiaryChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyColletionDiaryBean diaryBean=new MyColletionDiaryBean(diary);

        EventBus.getDefault().post(diaryBean);
    }
}
