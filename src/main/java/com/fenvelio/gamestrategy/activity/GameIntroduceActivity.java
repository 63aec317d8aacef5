/*
 * Shows one game's detail page with a header, screenshots, like counts, publish info, description,
 * evaluations, recommendations, tags, comments and a download/install/open button driven by a
 * shared download manager. On creation it inflates and caches its view tree and registers itself
 * as the download-event listener. GameInfoTask stores the fetched gameInfo and calls bindData,
 * which fills every section and picks the button's starting state. Later download callbacks match
 * the package name against gameInfo's packages, set downloadState and call refreshDownloadState,
 * which maps that number to visibility, text, progress and click listener. The nested static
 * classes each hold an explicit reference back to this screen.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.adapter.DetailCommentsAdapter;
import com.fenvelio.gamestrategy.adapter.GameDetailInfoAdapter;
import com.fenvelio.gamestrategy.adapter.GuessYouLikeAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.bean.game.GameInfoRespBody;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.DisScrollGridView;
import com.fenvelio.gamestrategy.constom.DisScrollListView;
import com.fenvelio.gamestrategy.constom.WrapContentLayout;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.task.GameIntroduceReqTask;
import com.fenvelio.gamestrategy.task.GroupPostDetailReqTask;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements DownChangeListener so download events sent through DownChangeReceiver reach it, and
 * serves as the shared click listener for most of its views, dispatching by view id in onClick.
 */
public class GameIntroduceActivity extends BaseFrament implements DownChangeListener{

    /**
     * Screenshot URLs kept by setupScreenshots so ScreenshotClickListener can look up the full
     * image by index; null until data with pictures is bound.
     */
    ArrayList<String> pictureUrls;
    private Button openButton;
    private LinearLayout dislikeLayout;
    private LinearLayout likeLayout;
    private CheckBox startCheckBox;
    private TextView loadSizeText;
    private TextView loadSpeedText;
    private ProgressBar progressBar;
    private ImageView closeImage;
    private LinearLayout screenshotsLayout;
    private TextView likeIconText;
    private TextView dislikeIconText;
    private TextView versionText;
    private TextView languageText;
    private TextView updateTimeText;
    private TextView publisherText;
    private DisScrollListView detailInfoListView;
    private DisScrollGridView recommendGridView;

    private WrapContentLayout tagsLayout;
    private RelativeLayout commentsLayout;
    private DisScrollListView commentsListView;
    private TextView emptyCommentsText;

    private TextView likeNumText;
    private TextView dislikeNumText;
    private RelativeLayout downloadColumnLayout;
    private RelativeLayout downloadProgressLayout;
    Button downloadButton;

    private ScrollView mainScrollView;

    private RelativeLayout detailInfoMoreLayout;

    private TextView requestText;
    private FrameLayout descriptionContainer;
    TextView descriptionTextFirst;
    TextView descriptionTextSecond;
    CheckBox expandCheckBox;
    private LinearLayout detailInfoLayout;

    private TextView appNameText;
    private TextView downloadCountText;
    private TextView introText;
    private RatingBar ratingBar;

    private ImageView iconImage;
    private RelativeLayout loadingLayout;
    private RelativeLayout netNullLayout;
    private ImageView netNullIcon;
    private TextView netNullText;

    private View rootView;
    private Dialog confirmDialog;
    /**应用信息*/
    public GameInfoRespBody gameInfo;
    /**
     * The "gid" intent extra; it keys the like preference and the info, like and comment requests,
     * and is parsed to an int when opening the game circle or comments.
     */
    String gameId;
    /**
     * Records, when Close is tapped, whether Cancel in the dialog should resume the download task.
     */
    private boolean deleteOnCancel;
    /**
     * The "playUrl" intent extra; when non-empty the header shows a play count and the button
     * starts in the open state.
     */
    String playUrl;

    private GameIntroduceReqTask introduceRequestTask;
    private GroupPostDetailReqTask groupPostRequestTask;

    /**
     * State read by refreshDownloadState: 0 unknown, 1 waiting, 2 downloading, 3 downloaded, 4
     * installed or playable, 5 paused, 6 connecting, 7 failed; any other value leaves the views
     * unchanged because the switch has no default.
     */
    int downloadState;
    /**
     * Last package name that matchPackage found in gameInfo; onInstallSuccess records it as the
     * installed package.
     */
    String matchedPackage;
    /**
     * Task for this game's package, taken from the download manager in setupDownloadButton or
     * created by StartDownloadListener; the progress, control and close handlers dereference it.
     */
    protected DownloadTask downloadTask;
    protected boolean downloadStarted;
    /**
     * States 1, 2, 5, 6 and 7 compute a whole percent as currentLength * 100 / totalLength in long
     * arithmetic, so totalLength must be non-zero; callers without sizes pass (0, 1, 0), which
     * gives 0%. Example: 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25. Only
     * states 0, 3 and 4 show the button and replace its click listener; the others show the
     * progress row instead.
     */
    final void refreshDownloadState(long currentLength, long totalLength, long downloadSpeed) {
        switch(downloadState) {
            case 0: {// 未知状态，显示 下载
                downloadButton.setVisibility(View.VISIBLE);
                downloadProgressLayout.setVisibility(View.GONE);
                downloadButton.setEnabled(true);
                // setCompoundDrawables needs explicit bounds, so each icon is first given its
                // intrinsic minimum size.
                Drawable drawable = getResources().getDrawable(R.drawable.detail_icon_download_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                downloadButton.setCompoundDrawables(drawable, null, null , null);
                downloadButton.setTextColor(getResources().getColor(R.color.green));
                downloadButton.setText(getResources().getString(R.string.game_down));
                // A new listener replaces the screen's default one; its click adds a download task
                // for the game's first package.
                downloadButton.setOnClickListener(new StartDownloadListener(this));
                break;
            }
            case 1: {// 等待中
                downloadButton.setVisibility(View.GONE);
                downloadProgressLayout.setVisibility(View.VISIBLE);
                startCheckBox.setEnabled(true);
                startCheckBox.setChecked(false);
                loadSizeText.setText(getString(R.string.game_wait));
                loadSpeedText.setText((int)(currentLength * 100 / totalLength) + "%");
                progressBar.setProgress((int)(currentLength * 100 / totalLength));
                break;
            }
            case 5: {// 暂停
                downloadButton.setVisibility(View.GONE);
                downloadProgressLayout.setVisibility(View.VISIBLE);
                startCheckBox.setEnabled(true);
                startCheckBox.setChecked(false);
                loadSizeText.setText(getString(R.string.game_pause));
                // In the paused and downloading states the label never shows less than 3%, e.g. 1
                // byte of 100 reads "3%", while the bar below still gets the true value 1.
                if ((int)(currentLength * 100 / totalLength) < 3) {
                    loadSpeedText.setText("3%");
                } else {
                    loadSpeedText.setText((int)(currentLength * 100 / totalLength) + "%");
                }
                progressBar.setProgress((int)(currentLength * 100 / totalLength));
                break;
            }
            case 6: {// 连接中
                downloadButton.setVisibility(View.GONE);
                downloadProgressLayout.setVisibility(View.VISIBLE);
                // While connecting, the control box is checked and disabled, so the user cannot
                // pause or start until another state arrives.
                startCheckBox.setEnabled(false);
                startCheckBox.setChecked(true);
                loadSizeText.setText(getString(R.string.game_connect));
                loadSpeedText.setText((int)(currentLength * 100 / totalLength) + "%");
                progressBar.setProgress((int)(currentLength * 100 / totalLength));
                break;
            }
            case 2:// 下载中
                downloadButton.setVisibility(View.GONE);
                downloadProgressLayout.setVisibility(View.VISIBLE);
                startCheckBox.setEnabled(true);
                startCheckBox.setChecked(true);
                // The downloading state shows transferred and total sizes in place of a status
                // word.
                loadSizeText.setText(CommonUtility.formetFileSize(currentLength) + "/" + CommonUtility.formetFileSize(totalLength));// 下载大小
                if ((int)(currentLength * 100 / totalLength) < 3) {
                    loadSpeedText.setText("3%");
                } else {
                    loadSpeedText.setText((int)(currentLength * 100 / totalLength) + "%");
                }
                progressBar.setProgress((int)(currentLength * 100 / totalLength));
                break;
            case 7: {// 失败
                downloadButton.setVisibility(View.GONE);
                downloadProgressLayout.setVisibility(View.VISIBLE);
                startCheckBox.setEnabled(true);
                startCheckBox.setChecked(false);
                loadSizeText.setText(getString(R.string.down_fail));
                loadSpeedText.setText((int)(currentLength * 100 / totalLength) + "%");
                progressBar.setProgress((int)(currentLength * 100 / totalLength));
                break;
            }
            case 3: // 下载完成
                progressBar.setProgress(100);
                downloadButton.setVisibility(View.VISIBLE);
                // This drawable is declared in the switch block's own scope rather than inside a
                // braced case, so case 4 below can assign it without declaring it again.
                Drawable drawable = getResources().getDrawable(R.drawable.detail_icon_install_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                downloadButton.setCompoundDrawables(drawable, null, null , null);
                downloadButton.setTextColor(getResources().getColor(R.color.blue));
                downloadProgressLayout.setVisibility(View.GONE);
                downloadButton.setText(getResources().getString(R.string.game_install));
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(new InstallClickListener(this));
                break;
            case 4: {// 安装完成
                downloadButton.setVisibility(View.VISIBLE);
                downloadProgressLayout.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.drawable.detail_icon_start_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                downloadButton.setCompoundDrawables(drawable, null, null , null);
                downloadButton.setTextColor(getResources().getColor(R.color.green));
                downloadButton.setText(getResources().getString(R.string.game_open));
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(new OpenGameClickListener(this));
                break;
            }
        }
    }

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        // Both extras come from the host activity's intent and are assigned only here.
        gameId = getActivity().getIntent().getStringExtra("gid");
        playUrl = getActivity().getIntent().getStringExtra("playUrl");
        rootView = inflater.inflate(R.layout.game_introduce, container, false);
        mainScrollView = (ScrollView) rootView.findViewById(R.id.app_detail_main_sl);
        requestText = (TextView) rootView.findViewById(R.id.request_tv);
        appNameText = (TextView) rootView.findViewById(R.id.detial_app_name_tv);
        downloadCountText = (TextView) rootView.findViewById(R.id.detial_version_name);
        introText = (TextView) rootView.findViewById(R.id.app_size);
        ratingBar = (RatingBar) rootView.findViewById(R.id.detial_remark_ratingbar);

        iconImage = (ImageView) rootView.findViewById(R.id.iv_detial_icon);
        openButton = (Button) rootView.findViewById(R.id.open_btn);
        screenshotsLayout = (LinearLayout) rootView.findViewById(R.id.detial_scrollview_ll);
        // The screenshot strip takes the full width and a height of screen height / 2.5, e.g. 1920
        // / 2.5 = 768 pixels; setupScreenshots gives each image the same height.
        screenshotsLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, (int)(MobileDeviceUtil.getInstance(getActivity()).getScreenHeight() / 2.5)));
        dislikeLayout = (LinearLayout) rootView.findViewById(R.id.dis_like_ll);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.like_ll);
        dislikeIconText = (TextView) rootView.findViewById(R.id.dis_like_icon_tv);
        likeIconText = (TextView) rootView.findViewById(R.id.like_icon_tv);
        likeNumText = (TextView) rootView.findViewById(R.id.like_num_tv);
        dislikeNumText = (TextView) rootView.findViewById(R.id.dis_like_num_tv);
        versionText = (TextView) rootView.findViewById(R.id.detial_version_name_tv);
        languageText = (TextView) rootView.findViewById(R.id.detial_language_tv);
        updateTimeText = (TextView) rootView.findViewById(R.id.detial_update_time_tv);
        publisherText = (TextView) rootView.findViewById(R.id.detial_publisher_tv);
        descriptionContainer = (FrameLayout) rootView.findViewById(R.id.app_description);
        descriptionTextFirst = (TextView) rootView.findViewById(R.id.detial_intro_tv1);
        descriptionTextSecond = (TextView) rootView.findViewById(R.id.detial_intro_tv2);
        expandCheckBox = (CheckBox) rootView.findViewById(R.id.detial_intro_cb);
        detailInfoLayout = (LinearLayout) rootView.findViewById(R.id.detail_info_ll);
        detailInfoMoreLayout = (RelativeLayout) rootView.findViewById(R.id.detail_info_more_rl);
        detailInfoListView = (DisScrollListView) rootView.findViewById(R.id.detail_info_lv);
        recommendGridView = (DisScrollGridView) rootView.findViewById(R.id.squre_recommend_gv);

        tagsLayout = (WrapContentLayout) rootView.findViewById(R.id.detail_attrs_list_item);
        commentsLayout = (RelativeLayout) rootView.findViewById(R.id.detail_common_rl);
        emptyCommentsText = (TextView) rootView.findViewById(R.id.common_null_tv);
        commentsListView = (DisScrollListView) rootView.findViewById(R.id.detail_common_list_view);

        downloadColumnLayout = (RelativeLayout) rootView.findViewById(R.id.game_column_down_rl);
        downloadButton = (Button) rootView.findViewById(R.id.to_load_game_bt);
        downloadProgressLayout = (RelativeLayout) rootView.findViewById(R.id.down_rl);
        startCheckBox = (CheckBox) rootView.findViewById(R.id.task_control_start_bt);
        loadSizeText = (TextView) rootView.findViewById(R.id.load_size_tv);
        loadSpeedText = (TextView) rootView.findViewById(R.id.load_speed_tv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.res_progress);
        closeImage = (ImageView) rootView.findViewById(R.id.close_bt);
        // The screen itself handles these clicks; onClick dispatches on the view id.
        startCheckBox.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_progress_rl);
        netNullLayout = (RelativeLayout) rootView.findViewById(R.id.net_null_rl);
        netNullIcon = (ImageView) rootView.findViewById(R.id.net_null_iv);
        netNullText = (TextView) rootView.findViewById(R.id.net_null_tv);
        netNullLayout.setOnClickListener(this);
        // The empty-state icon and text are chosen once, from the network state at creation: a
        // list-empty message when online, a no-network message otherwise.
        if (CommonUtility.isNetworkAvailable(getActivity())) {
            netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
            netNullText.setText(getString(R.string.list_null));
        } else {
            netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
            netNullText.setText(getString(R.string.net_not_available));
        }
    }

    private void sendLikeRequest(boolean isLike) {
        // The like argument is "0" for a like and "1" for a dislike; the other string arguments
        // are passed empty. No loading view is given and showError is true.
        LikeGameTask likeTask = new LikeGameTask(this,getActivity(), null, true, gameId,
                "", "", "", "", "", "",isLike ? "0" : "1","", LikeGameRequestTask.LIKE_GAME, isLike);

        AsyncUtils.execute(likeTask);
    }

    /**
     * @param like show like num or dislike num
     * @param change added to the like or dislike num; 0 shows both
     */
    private void updateLikeCount(boolean like, int change) {
        // change like or disLike num
        if (change == 0) {
            // With change 0 both counts show gameInfo's values as they are, e.g. 12 likes read
            // "(12)"; a non-zero change updates only the chosen count, so after a successful like
            // 12 shows "(13)" while gameInfo itself still holds 12.
            likeNumText.setText("(" + (gameInfo.getLikes() + change) + ")");
            dislikeNumText.setText("(" + (gameInfo.getDislikes() + change) + ")");
        } else {
            if (like) {
                likeNumText.setText("(" + (gameInfo.getLikes() + change) + ")");
            } else {
                dislikeNumText.setText("(" + (gameInfo.getDislikes() + change) + ")");
            }
        }

        // The stored vote under "likeGame" + gameId highlights at most one icon, for "like" or
        // "disLike"; any other value leaves both icons as the layout set them.
        String likeState = PreferenceUtils.getStringValue("likeGame" + gameId, "");
        if (("like").equals(likeState)) {
            Drawable drawable = getResources().getDrawable(R.drawable.game_detail_like_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeIconText.setCompoundDrawables(drawable, null, null , null);
        } else if (("disLike").equals(likeState)) {
            Drawable drawable = getResources().getDrawable(R.drawable.game_detail_dis_like_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dislikeIconText.setCompoundDrawables(drawable, null, null , null);
        }
        // The row click handlers are attached only here, so the like and dislike rows do nothing
        // until data has been bound.
        likeLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);

    }

    /**
     * Both views hold the same text. If the second is taller than the first, e.g. 300 px against
     * 120 px, the first is showing the text in less height: it stays visible, the second is hidden
     * and true is returned so the expand box appears. Otherwise only the second is shown and false
     * is returned. The heights must already be measured, which DescriptionPreDrawListener ensures
     * before calling.
     */
    private boolean checkDescriptionOverflow(TextView smallTextView, TextView bigTextView) {
        int shortHeight = smallTextView.getHeight();
        int longHeight = bigTextView.getHeight();
        if (longHeight > shortHeight) {
            Log.d("mesureDescription", "longHeight=" + longHeight + "  shortHeight=" + shortHeight);
            smallTextView.setVisibility(View.VISIBLE);
            bigTextView.setVisibility(View.GONE);
            return true;
        } else {
            smallTextView.setVisibility(View.GONE);
            bigTextView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Returns true when pkgName equals any of gameInfo's packages and stores it in matchedPackage.
     * It returns false with no lookup while gameInfo is null, before the info request finishes or
     * after onDestroyView, so download callbacks change nothing then. Each package's getPkg() must
     * be non-null because equals is called on it.
     */
    private boolean matchPackage(String pkgName) {
        if(gameInfo != null) {
            for(int i = 0; i < gameInfo.getPkgs().size(); i++) {
                if(gameInfo.getPkgs().get(i).getPkg().equals(pkgName)) {
                    matchedPackage = pkgName;
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Receives the info request's result, including null on failure. Null shows the retry layout,
     * whose tap calls requestGameInfo; otherwise every section is filled. The setup methods all
     * read gameInfo, so they run only in the non-null branch.
     */
    final void bindData() {
        if (gameInfo == null) {
            mainScrollView.setVisibility(View.GONE);
            netNullLayout.setVisibility(View.VISIBLE);
        } else {
            mainScrollView.setVisibility(View.VISIBLE);
            netNullLayout.setVisibility(View.GONE);
            setupHeader();
            setupScreenshots();
            updateLikeCount(true, 0);
            setupPublishInfo();
            setupDescription();
            setupDetailInfo();
            setupGuessLike();
            setupTags();
            setupComments();
            setupDownloadButton();
            try{
                // A ScrollView answers requestChildFocus by scrolling toward that child; any
                // exception is printed and ignored so binding still completes.
                mainScrollView.requestChildFocus(requestText, null);
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Picks the button's first state. A play URL or an installed package of this game means state
     * 4, open. Otherwise, if isdown is "0", the first downloadInfos entry whose package equals the
     * game's first package supplies the state and task; without a match downloadState keeps its
     * value (0 on a new screen). Any other isdown disables the button and hides the column.
     */
    private void setupDownloadButton() {
        // The column shows only when the "isShowDownBtn" preference is true; the isdown branch
        // below may still hide it.
        if (PreferenceUtils.getBooleanValue("isShowDownBtn",false)) {
            downloadColumnLayout.setVisibility(View.VISIBLE);
        } else {
            downloadColumnLayout.setVisibility(View.GONE);
        }
        // This default listener routes to onClick; refreshDownloadState replaces it for states 0,
        // 3 and 4.
        downloadButton.setOnClickListener(this);

        if(!TextUtils.isEmpty(playUrl)){
            downloadState = 4;
            refreshDownloadState(0, 1, 0);
        }
        else if(!TextUtils.isEmpty(findInstalledPackage())) {
            downloadState = 4;
            refreshDownloadState(0, 1, 0);
        } else {
            if("0".equals(gameInfo.getIsdown())) {// 存在下载链接
                downloadButton.setText(getString(R.string.game_down));
                for(int i = 0; i < GlobalApplication.downloadInfos.size(); i++) {
                    if(gameInfo != null
                            && gameInfo.getPkgs() != null
                            && gameInfo.getPkgs().size() > 0
                            && gameInfo.getPkgs().get(0).getPkg().equals(GlobalApplication.downloadInfos.get(i).getPackageName())) {
                        // The stored state is used as it is, so downloadInfos must use the same
                        // numbers as refreshDownloadState.
                        downloadState = GlobalApplication.downloadInfos.get(i).getState();
                        downloadTask = GlobalApplication.downloadManager.getTask(GlobalApplication.downloadInfos.get(i).getTaskId());
                        break;
                    }
                }

                if(downloadTask != null) {
                    // Sizes come from the found task, so the bar shows progress made before this
                    // screen opened.
                    refreshDownloadState(downloadTask.getCurrentLength(), downloadTask.getTotalLength(), 0);
                } else {
                    // The sizes (0, 1, 0) give a non-zero divisor and a 0% reading.
                    refreshDownloadState(0, 1, 0);
                }
            } else {
                downloadButton.setEnabled(false);
                downloadColumnLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Not private so GroupPostTask can run it again after the comments are reloaded; a null or
     * empty list shows the empty text and hides the list.
     */
    final void setupComments() {
        commentsLayout.setOnClickListener(this);
        if(gameInfo.getComments() == null || (gameInfo.getComments() != null && gameInfo.getComments().size() == 0)) {
            emptyCommentsText.setVisibility(View.VISIBLE);
            commentsListView.setVisibility(View.GONE);
        } else {
            emptyCommentsText.setVisibility(View.GONE);
            DetailCommentsAdapter commentsAdapter = new DetailCommentsAdapter(gameInfo.getComments(), getActivity());
            commentsListView.setAdapter(commentsAdapter);
        }
    }

    /**
     * Appends one centered TextView with 10 px padding for each tag to the wrapping layout; adds
     * nothing when tags is null.
     */
    private void setupTags() {
        if(gameInfo.getTags() != null) {
            for(int i = 0; i < gameInfo.getTags().size(); i++) {
                TextView textView = new TextView(getActivity());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.title));
                textView.setPadding(10, 10, 10, 10);
                textView.setText(gameInfo.getTags().get(i));
                tagsLayout.addView(textView);
            }
        }
    }

    /**
     * Hides the whole detail section when there are no evaluations; otherwise the list adapter
     * shows them.
     */
    private void setupDetailInfo() {
        if(gameInfo.getEvaluations() == null || (gameInfo.getEvaluations()  != null && gameInfo.getEvaluations().size() == 0)) {
            detailInfoLayout.setVisibility(View.GONE);
        } else {
            GameDetailInfoAdapter detailInfoAdapter = new GameDetailInfoAdapter(getActivity(), gameInfo.getEvaluations());
            detailInfoListView.setAdapter(detailInfoAdapter);
        }
    }

    private void setupGuessLike() {
        if(gameInfo.getGuessLikeGames() == null || (gameInfo.getGuessLikeGames() != null && gameInfo.getGuessLikeGames().size() == 0)) {
            detailInfoLayout.setVisibility(View.GONE);
        } else {
            GuessYouLikeAdapter guessAdapter = new GuessYouLikeAdapter(getActivity(), gameInfo.getGuessLikeGames());
            recommendGridView.setAdapter(guessAdapter);
        }
    }

    /**
     * Puts the same text, or the content_null string when the description is empty, into both
     * views. It then waits for layout through a pre-draw listener, because view heights stay 0
     * until the views are measured.
     */
    private void setupDescription() {
        descriptionTextFirst.setText(TextUtils.isEmpty(gameInfo.getDescription()) ? getResources().getString(R.string.content_null) : gameInfo.getDescription());
        descriptionTextSecond.setText(TextUtils.isEmpty(gameInfo.getDescription()) ? getResources().getString(R.string.content_null) : gameInfo.getDescription());
        descriptionContainer.getViewTreeObserver().addOnPreDrawListener(new DescriptionPreDrawListener(this));
    }

    private void setupPublishInfo() {
        versionText.setText(getString(R.string.detial_version_name) + gameInfo.getVersionName());
        languageText.setText(getString(R.string.detial_language) + gameInfo.getLangue());
        // updateTime is a string of seconds since the epoch. It is parsed to a long and multiplied
        // by 1000 for Date's milliseconds, then shown as year-month-day in the device's default
        // time zone; a non-numeric value throws NumberFormatException here.
        String updateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(gameInfo.getUpdateTime()) * 1000));
        updateTimeText.setText(getString(R.string.detial_update_time) + updateTime);
        publisherText.setText(getString(R.string.detial_publisher) + gameInfo.getPublisher());
    }

    /**
     * Adds one clickable ImageView per screenshot URL to the strip in list order, tagging each
     * view with its index.
     */
    private void setupScreenshots() {
        if(gameInfo.getGamePictures() != null) {
            String screenshotUrl;
            // The cast requires getGamePictures to return an ArrayList; the list is kept for
            // ScreenshotClickListener.
            pictureUrls = (ArrayList<String>) gameInfo.getGamePictures();
            for(int i = 0; i < pictureUrls.size(); i++) {
                screenshotUrl = pictureUrls.get(i);
                ImageView imageView = new ImageView(getActivity());
                imageView.setTag(i);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The view is added before its params are read: LinearLayout.addView gives it
                // default LinearLayout.LayoutParams, which the cast below needs, and before adding
                // getLayoutParams would return null.
                screenshotsLayout.addView(imageView);
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                imageParams.height = (int) (MobileDeviceUtil.getInstance(getActivity()).getScreenHeight() / 2.5);
                // Each image is 60% as wide as it is high, e.g. a height of 768 gives 460.8,
                // truncated to 460.
                imageParams.width = (int) (imageParams.height * 0.60);
                // Every image gets a 10 px left margin, and the last one also gets 10 px on the
                // right, so the strip ends with the same gap it starts with.
                if(i < pictureUrls.size() - 1) {
                    imageParams.leftMargin = 10;
                } else {
                    imageParams.leftMargin = 10;
                    imageParams.rightMargin = 10;
                }
                imageView.setLayoutParams(imageParams);
                imageView.setOnClickListener(new ScreenshotClickListener(this, i));

                ImageUtils.with(getActivity()).loadImage(screenshotUrl, imageView, R.drawable.big_long_pic_default,0.0F);
            }
        }
    }

    /**
     * With a play URL the count line reads as plays with no size; otherwise it reads as downloads
     * followed by the package size.
     */
    private void setupHeader() {
        if(!TextUtils.isEmpty(playUrl)){
            downloadCountText.setText(gameInfo.getDownNum() + getString(R.string.play_num));
        }
        else {
            downloadCountText.setText(gameInfo.getDownNum() + getString(R.string.down_num) + gameInfo.getSize());
        }
        appNameText.setText(gameInfo.getAppName());
        introText.setText(gameInfo.getIntro());
        ratingBar.setRating(gameInfo.getScore());
        ImageUtils.with(getActivity()).loadImage(gameInfo.getLogoUrl(), iconImage, R.drawable.default_icon_bg);

        // The game-circle button depends on the feature switch stored under key "6"; when shown,
        // its clicks go to onClick's open_btn case.
        if (GlobalApplication.featureSwitches.get("6")) {
            openButton.setVisibility(View.VISIBLE);
            openButton.setOnClickListener(this);
        } else {
            openButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new centered dialog 80% of the screen width, e.g. 1080 * 0.8 = 864 px, on every
     * call and stores it in confirmDialog so the button handlers can dismiss it. Both buttons
     * route to onClick.
     */
    private void showDeleteDialog() {
        View confirmDialogView = getActivity().getLayoutInflater().inflate(R.layout.common_dialog, null);
        confirmDialog = new Dialog(getActivity(), R.style.commonDialog);
        confirmDialog.setContentView(confirmDialogView);
        Window window = confirmDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (MobileDeviceUtil.getInstance(getActivity()).getScreenWidth() * 0.8);
        window.setAttributes(params);
        confirmDialog.show();

        TextView textView = (TextView) confirmDialogView.findViewById(R.id.dialog_title);
        textView.setText(getString(R.string.delete_task_title));
        textView = (TextView) confirmDialogView.findViewById(R.id.dialog_msg);
        textView.setText(String.format(getString(R.string.delete_task_msg, gameInfo.getAppName())));
        Button cancelButton = (Button) confirmDialogView.findViewById(R.id.cancle_bt);
        Button confirmButton = (Button) confirmDialogView.findViewById(R.id.sure_bt);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // A task that has downloaded any bytes is paused while the dialog is open; downloadTask
        // must be non-null here.
        if (downloadTask.getCurrentLength() > 0) {
            GlobalApplication.downloadManager.pauseTask(downloadTask);
        }
    }

    /**
     * Reloads the first page of this game's posts with sort "1" and type 2; GroupPostTask writes
     * the result into gameInfo's comments and redraws that section.
     */
    private void loadGroupPostDetail() {
        groupPostRequestTask = new GroupPostTask(this,getActivity(), null, false, gameId, 1, "1", 2);
        AsyncUtils.execute(groupPostRequestTask);
    }

    /**
     * Starts the info request with the loading layout as its progress view; the result, or null on
     * failure, reaches bindData through GameInfoTask.
     */
    public void requestGameInfo() {
        introduceRequestTask = new GameInfoTask(this,getActivity(), loadingLayout, false, gameId);
        AsyncUtils.execute(introduceRequestTask);
    }

    /**
     * Returns the first of the game's packages that is a key in installedPackages, or an empty
     * string when none is, which setupDownloadButton treats as not installed. Needs gameInfo to be
     * non-null.
     */
    public String findInstalledPackage() {
        for(int i = 0; i < gameInfo.getPkgs().size(); i++) {
            if(GlobalApplication.installedPackages.containsKey(gameInfo.getPkgs().get(i).getPkg())) {
                return gameInfo.getPkgs().get(i).getPkg();
            }
        }
        return "";
    }

    /**
     * Request code 100 belongs to the comments screen started from the comments row; returning
     * from it reloads the comments whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {
            loadGroupPostDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 点击事件
     *
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 取消
            case R.id.cancle_bt:
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // The task is resumed only when it was in state 4 at the time Close was tapped.
                if(deleteOnCancel) {
                    GlobalApplication.downloadManager.resumeTask(downloadTask);
                }
                break;
            // 确定删除
            case R.id.sure_bt:
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Deletion is requested by broadcast with DownloadManagerActivity.downloadAction
                // and the flag "delete", identifying the task by package name and uuid.
                Intent intent = new Intent();
                intent.putExtra("packageName", downloadTask.getPackageName());
                intent.putExtra("uuid", downloadTask.getUuid());
                intent.putExtra("flag", "delete");
                intent.setAction(DownloadManagerActivity.downloadAction);
                getActivity().sendBroadcast(intent);
                break;
            case R.id.open_btn:
                // Mode "0" always opens the game circle. Any other mode opens it only if this gid
                // is listed in the cached parameterConfig user group ids; otherwise a toast is
                // shown, also when no config is cached yet.
                if ("0".equals(GlobalApplication.gameCircleMode)) {
                    Intent gameIntent = new Intent(getActivity(),GameCircleDetailActivity.class);
                    // Integer.valueOf requires gid to be a decimal integer string; the circle id
                    // travels as an Integer extra.
                    gameIntent.putExtra("GAME_CIRCLE_ID", Integer.valueOf(gameId));
                    gameIntent.putExtra("appName",getActivity().getIntent().getStringExtra("appName"));
                    gameIntent.putExtra("APP_ICON_URL",gameInfo.getLogoUrl());
                    startActivity(gameIntent);
                } else {
                    String parameterString = PreferenceUtils.getStringValue("parameterConfig", "");
                    Data<ShareContentRespBody> config = JSON.parseObject(parameterString,new TypeReference<Data<ShareContentRespBody>>() {});
                    ShareContentRespBody body = config == null ? null : config.getBody();

                    if (body != null && body.getUserGroupIds() != null) {
                        for (int i = 0; i < body.getUserGroupIds().size(); i++) {
                            // Ids are compared as exact strings with gameId.
                            if (gameId.equals(body.getUserGroupIds().get(i))) {
                                Intent gameIntent = new Intent(getActivity(),GameCircleDetailActivity.class);
                                gameIntent.putExtra("GAME_CIRCLE_ID", Integer.parseInt(gameId));
                                gameIntent.putExtra("appName",gameInfo.getAppName());
                                gameIntent.putExtra("APP_ICON_URL",gameInfo.getLogoUrl());
                                startActivity(gameIntent);
                                // Returning here skips the toast below and also the super.onClick
                                // call at the end of the method.
                                return;
                            }
                        }
                    }

                    CommonUtility.showToast(getActivity(),getString(R.string.cant_into_game_cicle));
                }
                break;
            // The check box has already toggled when onClick runs, so isChecked is the new state:
            // checked asks for a start through a broadcast with flag "start", and unchecked pauses
            // the task directly through the manager.
            case R.id.task_control_start_bt: {
                Intent intent1 = new Intent();
                intent1.putExtra("packageName", downloadTask.getPackageName());
                intent1.putExtra("uuid", downloadTask.getUuid());
                if (startCheckBox.isChecked()) {
                    intent1.putExtra("flag", "start");
                    intent1.setAction(DownloadManagerActivity.downloadAction);
                    getActivity().sendBroadcast(intent1);
                } else {
                    GlobalApplication.downloadManager.pauseTask(downloadTask);
                }
                break;
            }
            case R.id.close_bt:
                if(downloadTask.getState() == 4) {
                    deleteOnCancel = true;
                } else {
                    deleteOnCancel = false;
                }
                showDeleteDialog();
                break;
            case R.id.dis_like_ll:
                // A vote is allowed once per game: any stored "like" or "disLike" only shows the
                // already-voted toast, and a request is sent only when neither is stored.
                String disLikeState = PreferenceUtils.getStringValue("likeGame" + gameId, "");
                if (("like").equals(disLikeState)) {
                    CommonUtility.showToast(getActivity(), getString(R.string.has_already_do_good));
                } else if (("disLike").equals(disLikeState)) {
                    CommonUtility.showToast(getActivity(), getString(R.string.has_already_do_good));
                } else {
                    sendLikeRequest(false);
                }
                break;
            case R.id.like_ll:
                String likeState = PreferenceUtils.getStringValue("likeGame" + gameId, "");
                if (("like").equals(likeState)) {
                    CommonUtility.showToast(getActivity(), getString(R.string.has_already_do_good));
                } else if (("disLike").equals(likeState)) {
                    CommonUtility.showToast(getActivity(), getString(R.string.has_already_do_good));
                } else {
                    sendLikeRequest(true);
                }
                break;
            case R.id.detail_common_rl:
                Intent commentIntent = new Intent(getActivity(),GameCommontActivity.class);
                // The comments screen gets gid as an Integer and is started with request code 100,
                // which onActivityResult uses to reload the comments.
                commentIntent.putExtra("gid",Integer.valueOf(gameId));
                commentIntent.putExtra("appName",getActivity().getIntent().getStringExtra("appName"));
                startActivityForResult(commentIntent, 100);
                break;
            case R.id.net_null_rl:
                // Tapping the empty or no-network layout retries the info request.
                requestGameInfo();
                break;
            default:
                break;
        }
        // Every handled click reaches the base class too, except an open_btn click that started
        // the game circle from the configured list.
        super.onClick(view);
    }

    /**
     * 创建视图
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated once and reused on later calls. An exception during setup is
        // printed, not rethrown, and whatever rootView holds at that point is returned.
        if (rootView == null) {
            try {
                // The receiver keeps one static listener field; this screen takes it before
                // inflating, and onResume takes it again.
                DownChangeReceiver.listener = this;
                
                initViews(inflater, container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Both pending requests are asked to cancel, and gameInfo is cleared so later download
        // callbacks and comment results find no game and change nothing.
        if (introduceRequestTask != null) {
            introduceRequestTask.cancel(true);
        }
        if (groupPostRequestTask != null) {
            groupPostRequestTask.cancel(true);
        }
        gameInfo = null;
        
        super.onDestroyView();
    }

    @Override
    public void onDownConnect(String packageName) {
        if(matchPackage(matchedPackage)) {
            downloadState = 6;
            refreshDownloadState(downloadTask.getCurrentLength(), downloadTask.getTotalLength(), 0);
        }
    }

    @Override
    public void onDownCreat(String packageName) {
        // A newly created task shows as downloading at 0%.
        if(matchPackage(packageName)) {
            downloadState = 2;
            refreshDownloadState(0, 1, 0);
        }
    }

    @Override
    public void onDownDelete(String packageName) {
        if(matchPackage(packageName)) {
            downloadState = 0;
            refreshDownloadState(0, 1, 0);
            // Deleting also clears the secondary progress that onDownProcessing sets.
            progressBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void onDownFailed(String packageName) {
        // Failure reads the task's own sizes, so the bar keeps the progress already reached;
        // downloadTask must be set.
        if(matchPackage(packageName)) {
            progressBar.setSecondaryProgress(0);
            downloadState = 7;
            refreshDownloadState(downloadTask.getCurrentLength(), downloadTask.getTotalLength(), 0);
        }
    }

    @Override
    public void onDownPause(String packageName) {
        if(matchPackage(packageName)) {
            // Pause also takes its sizes from downloadTask rather than from the event.
            downloadState = 5;
            refreshDownloadState(downloadTask.getCurrentLength(), downloadTask.getTotalLength(), 0);
        }
    }

    @Override
    public void onDownProcessing(String packageName, long currentSize, long totalSize, long downloadSpeed) {
        if(matchPackage(packageName)) {
            // Progress events carry their own sizes, so this callback does not read downloadTask;
            // the secondary progress is set to a fixed 10.
            progressBar.setSecondaryProgress(10);
            downloadState = 2;
            refreshDownloadState(currentSize, totalSize, downloadSpeed);
        }
    }

    @Override
    public void onDownStart(String packageName) {
    }

    @Override
    public void onDownSuccess(String packageName) {
        if(matchPackage(packageName)) {
            // Success shows the install button; state 3 ignores the (0, 1, 0) sizes.
            downloadState = 3;
            refreshDownloadState(0, 1, 0);
        }
    }

    @Override
    public void onDownWait(String packageName) {
        // Waiting shows the task's current percent beside the waiting label.
        if(matchPackage(packageName)) {
            downloadState = 1;
            refreshDownloadState(downloadTask.getCurrentLength(), downloadTask.getTotalLength(), 0);
        }
    }

    @Override
    public void onInstallSuccess(String packageName) {
        // After installing, the button becomes Open and the package joins the app-wide installed
        // lists, so findInstalledPackage finds it on later binds. Its installedPackages value is
        // the boolean preference named by the package, with true as the default.
        if(matchPackage(packageName)) {
            downloadState = 4;
            refreshDownloadState(0, 1, 0);
            InstalledPkgs installed = new InstalledPkgs();
            installed.setAppName(gameInfo.getAppName());
            installed.setPkg(matchedPackage);
            installed.setLogoUrl(gameInfo.getLogoUrl());
            installed.setGid(gameId);
            GlobalApplication.installedPkgsList.add(installed);
            GlobalApplication.installedPackages.put(installed.getPkg(),
                    PreferenceUtils.getBooleanValue(installed.getPkg(), true));
            GlobalApplication.packageGameIds.put(installed.getPkg(), installed.getGid());
        }
    }

    @Override
    public void onResume() {
        // Registering on every resume makes this screen the receiver's listener again if another
        // listener took the field while it was paused.
        DownChangeReceiver.listener = this;
        
        super.onResume();
    }

    /**
     * Success and failure both end in bindData; failure clears gameInfo first so the retry layout
     * is shown.
     */
    static class GameInfoTask extends GameIntroduceReqTask {
        private final GameIntroduceActivity fragment;

        GameInfoTask(GameIntroduceActivity fragment, Context context, View loadingView, boolean showError, String gid) {
            super(context, loadingView, showError, gid);
            this.fragment = fragment;
        }

        @Override protected void onSuccess(GameInfoRespBody body) {
            fragment.gameInfo = body;
            fragment.bindData();
        }

        @Override protected void onFailure() {
            fragment.gameInfo = null;
            fragment.bindData();
        }
    }

    /**
     * Only success is handled; a result that arrives after gameInfo was cleared is dropped.
     */
    static class GroupPostTask extends GroupPostDetailReqTask {
        private final GameIntroduceActivity fragment;

        GroupPostTask(GameIntroduceActivity fragment, Context context, View loadingView, boolean showError, String gid,
                int page, String sort, int type) {
            super(context, loadingView, showError, gid, page, sort, type);
            this.fragment = fragment;
        }

        @Override protected void onSuccess(List<SimpleActivityInfo> body) {
            if (fragment.gameInfo != null) {
                fragment.gameInfo.setComments(body);
                fragment.setupComments();
            }
        }
    }

    /**
     * Keeps gid and isLike so that on success it can store the vote and raise the matching count
     * by one.
     */
    static class LikeGameTask extends LikeGameRequestTask {
        private final GameIntroduceActivity fragment;
        private final String gid;
        private final boolean isLike;

        LikeGameTask(GameIntroduceActivity fragment, Context context, View loadingView, boolean showError, String gid,
                String reserved1, String reserved2, String reserved3, String reserved4, String reserved5,
                String reserved6, String like, String reserved7, int type, boolean isLike) {
            super(context, loadingView, showError, gid, reserved1, reserved2, reserved3, reserved4, reserved5,
                    reserved6, like, reserved7, type);
            this.fragment = fragment;
            this.gid = gid;
            this.isLike = isLike;
        }

        @Override protected void onSuccess(Object body) {
            // The vote is stored only after the request succeeds, so after a failed request the
            // rows still send a request when tapped again.
            PreferenceUtils.setStringValue("likeGame" + gid, isLike ? "like" : "disLike");
            fragment.updateLikeCount(isLike, 1);
        }
    }

    /**
     * Starts a download of the game's first package; the task returned by the manager becomes the
     * screen's downloadTask, which later callbacks and the control buttons use.
     */
    static class StartDownloadListener implements View.OnClickListener {
        private final GameIntroduceActivity fragment;

        StartDownloadListener(GameIntroduceActivity fragment) {
            this.fragment = fragment;
        }

        @Override public void onClick(View view) {
            // Requires at least one package; only the first is downloaded.
            Pkgs pkgs = fragment.gameInfo.getPkgs().get(0);
            fragment.downloadTask = GlobalApplication.downloadManager.addTask(pkgs.getPkg(), pkgs.getDownUrl());
            fragment.downloadStarted = true;
        }
    }

    static class InstallClickListener implements View.OnClickListener {
        private final GameIntroduceActivity fragment;

        InstallClickListener(GameIntroduceActivity fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the downloaded file with the package-archive MIME type so the system installer
         * handles it, adding FLAG_ACTIVITY_NEW_TASK to the intent.
         */
        @Override public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(fragment.downloadTask.getFile()), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        }
    }

    /** Opens a web game's playUrl, else the game's installed package. */
    static class OpenGameClickListener implements View.OnClickListener {
        private final GameIntroduceActivity fragment;

        OpenGameClickListener(GameIntroduceActivity fragment) {
            this.fragment = fragment;
        }

        @Override public void onClick(View view) {
            if (!TextUtils.isEmpty(fragment.playUrl)) {
                Intent intent = new Intent(fragment.getActivity(), CommonWebActivity.class);
                intent.putExtra("title", fragment.gameInfo.getAppName());
                intent.putExtra("url", fragment.playUrl);
                intent.putExtra("share", false);
                fragment.startActivity(intent);
            } else {
                // getLaunchIntentForPackage returns null when the package has no launch activity,
                // and then the tap does nothing.
                Intent intent = fragment.getActivity().getPackageManager()
                        .getLaunchIntentForPackage(fragment.findInstalledPackage());
                if (intent != null) {
                    fragment.startActivity(intent);
                }
            }
        }
    }

    /** Shows the screenshot full screen; a tap closes it. */
    static class ScreenshotClickListener implements View.OnClickListener {
        private final GameIntroduceActivity fragment;
        private final int index;

        ScreenshotClickListener(GameIntroduceActivity fragment, int index) {
            this.fragment = fragment;
            this.index = index;
        }

        /**
         * A new full-screen dialog is built on every tap, with one ImageView as its content; index
         * selects the URL from pictureUrls as it was when the strip was built.
         */
        @Override public void onClick(View view) {
            Dialog dialog = new Dialog(fragment.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView imageView = new ImageView(fragment.getActivity());
            imageView.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(imageView);
            ImageUtils.with(fragment.getActivity()).loadImage(fragment.pictureUrls.get(index), imageView,
                    R.drawable.big_long_pic_default);
            dialog.show();
        }
    }

    /**
     * Waits until both description views are laid out, then compares them once; an overflowing
     * description gets the expand box, which switches between the short and the full view.
     */
    static class DescriptionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final GameIntroduceActivity fragment;

        DescriptionPreDrawListener(GameIntroduceActivity fragment) {
            this.fragment = fragment;
        }

        /**
         * Runs before each frame. While either height is still 0 it keeps listening; once both are
         * measured it removes itself, so the comparison runs only once.
         */
        @Override public boolean onPreDraw() {
            TextView first = fragment.descriptionTextFirst;
            TextView second = fragment.descriptionTextSecond;
            if (first.getHeight() > 0 && second.getHeight() > 0) {
                fragment.descriptionContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (fragment.checkDescriptionOverflow(first, second)) {
                    fragment.expandCheckBox.setVisibility(View.VISIBLE);
                    // Checked shows the full second view and hides the first; unchecked brings
                    // back the short view.
                    fragment.expandCheckBox.setOnCheckedChangeListener((button, checked) -> {
                        first.setVisibility(checked ? View.GONE : View.VISIBLE);
                        second.setVisibility(checked ? View.VISIBLE : View.GONE);
                    });
                }
            }
            // Returning true lets every frame draw, whether or not the check has run yet.
            return true;
        }
    }
}
