/*
 * Shows a user profile screen, either for the signed-in user or for another user passed in the
 * launching intent. initViews decides which case applies and binds the matching menu.
 * initListViews wires three tabs: a grid of games plus two paged lists fetched from "user/posts"
 * and "user/contacts". onCreate then requests "user/info" to fill the games grid, the blacklist
 * state and the background, while onResume repaints the header from stored preferences. The two
 * list tabs load only on first selection, and a worker thread downloads the background and hands
 * the bitmap to a main-looper handler. Scroll callbacks drive a parallax background, a pinned copy
 * of the tab bar and a sliding menu bar.
 */
package com.fenvelio.gamestrategy.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.adapter.PlayingGameAdapter;
import com.fenvelio.gamestrategy.adapter.RecentContactListAdapter;
import com.fenvelio.gamestrategy.adapter.UserMembersListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.bean.UserContacts;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.NoscrollGridView;
import com.fenvelio.gamestrategy.task.BaseReqTask;
import com.fenvelio.gamestrategy.util.AndroidUtil;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the click listener for its views, and onClick ends by calling
 * super.onClick, so BaseActivity also receives every click handled here.
 */
@SuppressLint("NewApi") public class UserInfoActivity extends BaseActivity
    implements View.OnTouchListener, AdapterView.OnItemClickListener, IMenuBar, PullToZoomScrollView.ScrollViewListener{

    /**
     * Must run before initListViews and refreshUserInfo, because those use scrollView, the tab
     * views and userId set here. Callers must pass either IS_MYSELF=true or a SIMPLE_USER extra,
     * since the branch for other users reads simpleUser.
     */
    private void initViews() {
        // Cached for onTouch and onTouchEvent, which compare it with the scroll view's height on
        // every event.
        screenHeight = AndroidUtil.getScreenHeight(this);

        backTextView = (TextView)findViewById(R.id.back_tv);
        backTextView.setOnClickListener(this);

        headImage = (ImageView)findViewById(R.id.head_iv);
        headImage.setOnClickListener(this);
        nameText = (TextView)findViewById(R.id.name_tv);
        scoreText = (TextView)findViewById(R.id.score_tv);
        levelText = (TextView)findViewById(R.id.level_tv);
        addressText = (TextView)findViewById(R.id.address_tv);
        signatureText = (TextView)findViewById(R.id.signature_tv);
        expText = (TextView)findViewById(R.id.exp_tv);
        infoLayout = (RelativeLayout)findViewById(R.id.info_layout);
        // Passing a null listener still marks the view clickable, so taps on the info area are
        // consumed there and do not fall through to the views underneath.
        infoLayout.setOnClickListener(null);
        loadingLayout = (RelativeLayout)findViewById(R.id.loading_progress_rl);

        zoomLayout = (RelativeLayout)findViewById(R.id.zoom_layout);
        backgroundImage = (ImageView)findViewById(R.id.background_iv);
        backgroundImage.setOnClickListener(this);

        scrollView = (PullToZoomScrollView)findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(this);
        scrollView.setZoomView(backgroundImage);

        // The division runs before the multiplication in integer arithmetic. A 1080 px width gives
        // 1080/9 = 120, then 120*8 = 960 px of height; a 1000 px width gives 111*8 = 888.
        int screenWidth = MobileDeviceUtil.getInstance(this).getScreenWidth();
        RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth / 9 * 8);
        backgroundImage.setLayoutParams(headLayoutParams);
        scrollView.setMenuBarListener(this);
        scrollView.requestChildFocus(zoomLayout, null);

        homeOptionLayout = (LinearLayout)findViewById(R.id.home_option_rl_1);

        // A SIMPLE_USER extra overrides the IS_MYSELF flag. When its id equals the stored user's
        // id, the screen is treated as the signed-in user's own profile.
        isMyself = getIntent().getBooleanExtra("IS_MYSELF", false);
        simpleUser = (SimpleUser) getIntent().getSerializableExtra("SIMPLE_USER");
        userInfo = PreferenceUtils.getUserValue();
        if (simpleUser != null) {
            isMyself = simpleUser.getId().equals(userInfo.getId());
        }

        // On the own profile, score and experience are shown and clickable, and the edit menu is
        // used. onClick opens the rule pages only when isMyself is set.
        if(isMyself){
            userId = userInfo.getId();
            userPhoto = userInfo.getPhoto();
            userNickname = userInfo.getNickname();
            userLevel = userInfo.getLevel();
            menuLayout = (LinearLayout)findViewById(R.id.edit_info_layout);
            menuLayout.setOnClickListener(this);

            scoreText.setVisibility(View.VISIBLE);
            expText.setVisibility(View.VISIBLE);

            scoreText.setText("金币:" + userInfo.getScore());
            expText.setText("经验值:" + userInfo.getExp());

            scoreText.setOnClickListener(this);
            expText.setOnClickListener(this);
        }
        else {
            backgroundImage.setImageResource(R.drawable.userinfo_zone_default_other_bg);
            menuLayout = (LinearLayout)findViewById(R.id.menu_layout);
            sendMsgTextView =(TextView)findViewById(R.id.send_msg_tv);
            blackContactTextView =(TextView)findViewById(R.id.black_contact_tv);
            sendMsgTextView.setOnClickListener(this);
            blackContactTextView.setOnClickListener(this);

            userId = simpleUser.getId();
            userPhoto = simpleUser.getPhoto();
            userNickname = simpleUser.getNickname();
            userLevel = simpleUser.getLevel();
        }
        // menuLayout refers to whichever layout was chosen above. showMenuBar and hideMenuBar
        // animate this same view.
        menuLayout.setVisibility(View.VISIBLE);

        // The tab bar exists twice: views without a suffix and views with the _1 suffix. selectTab
        // keeps both sets in the same state, and onClick handles both ids of each pair in the same
        // case.
        playingListLayout = (RelativeLayout)findViewById(R.id.playing_list_rl);
        membersListLayout = (RelativeLayout)findViewById(R.id.members_list_rl);
        personListLayout = (RelativeLayout)findViewById(R.id.person_list_rl);

        playingListText = (TextView)findViewById(R.id.playing_list_tv);
        membersListText = (TextView)findViewById(R.id.members_list_tv);
        personListText = (TextView)findViewById(R.id.person_list_tv);

        playingListLine = (ImageView)findViewById(R.id.playing_list_line_cb);
        membersListLine = (ImageView)findViewById(R.id.members_list_line_cb);
        personListLine = (ImageView)findViewById(R.id.person_list_line_cb);

        playingListTabLayout = (RelativeLayout)findViewById(R.id.playing_list_rl_1);
        membersListTabLayout = (RelativeLayout)findViewById(R.id.members_list_rl_1);
        personListTabLayout = (RelativeLayout)findViewById(R.id.person_list_rl_1);

        playingListTabText = (TextView)findViewById(R.id.playing_list_tv_1);
        membersListTabText = (TextView)findViewById(R.id.members_list_tv_1);
        personListTabText = (TextView)findViewById(R.id.person_list_tv_1);

        playingListTabLine = (ImageView)findViewById(R.id.playing_list_line_cb_1);
        membersListTabLine = (ImageView)findViewById(R.id.members_list_line_cb_1);
        personListTabLine = (ImageView)findViewById(R.id.person_list_line_cb_1);
    }

    /**
     * Each call starts a new thread. The bitmap comes back through handler, which drops it if a
     * locally stored background has already been shown.
     */
    private void loadBackground(String imagePath) {
        new BackgroundLoadThread(this, imagePath).start();
    }

    /**
     * Only the visibility changes on the playing tab. On the list tabs, the icon and text also
     * switch between "no items" and "no network" according to current connectivity.
     */
    private void showEmptyView(boolean visibility) {
        if(visibility)
            netNullLayout.setVisibility(View.VISIBLE);
        else
            netNullLayout.setVisibility(View.GONE);

        if(selectedTab == memberMode){
            if(CommonUtility.isNetworkAvailable(this)){
                netNullImage.setBackgroundResource(R.drawable.list_null_icon);
                netNullText.setText(getString(R.string.info_no_post));
            }else{
                netNullImage.setBackgroundResource(R.drawable.net_null_icon);
                netNullText.setText(getString(R.string.net_not_available));
            }
        }else if(selectedTab == personMode){
            if(CommonUtility.isNetworkAvailable(this)){
                netNullImage.setBackgroundResource(R.drawable.list_null_icon);
                netNullText.setText(getString(R.string.info_no_person));
            }else{
                netNullImage.setBackgroundResource(R.drawable.net_null_icon);
                netNullText.setText(getString(R.string.net_not_available));
            }
        }
    }

    /**
     * Depends on initViews having bound scrollView and the tab views. Only the tab layouts without
     * the _1 suffix get the touch listener, which forwards touches to the scroll view in onTouch.
     */
    private void initListViews() {
        playingGridView = (NoscrollGridView)findViewById(R.id.playing_gridview);
        playingGridView.setPullToZoomScrollView(scrollView);
        playingGridView.setOnItemClickListener(this);

        membersListView 
        = (PullToZoomDropDownListView)findViewById(R.id.members_listview);
        membersListView.setOnBottomStyle(true);
        membersListView.setAutoLoadOnBottom(true);
        membersListView.setPullToZoomScrollView(scrollView);
        membersListView.setOnItemClickListener(this);

        personListView = (PullToZoomDropDownListView)findViewById(R.id.person_listview);
        personListView.setOnBottomStyle(true);
        personListView.setAutoLoadOnBottom(true);
        personListView.setPullToZoomScrollView(scrollView);
        personListView.setOnItemClickListener(this);

        playingListLayout.setOnClickListener(this);
        membersListLayout.setOnClickListener(this);
        personListLayout.setOnClickListener(this);
        playingListTabLayout.setOnClickListener(this);
        membersListTabLayout.setOnClickListener(this);
        personListTabLayout.setOnClickListener(this);
        playingListLayout.setOnTouchListener(this);
        membersListLayout.setOnTouchListener(this);
        personListLayout.setOnTouchListener(this);

        playingListText.setSelected(true);
        playingListLine.setBackgroundResource(R.drawable.userinfo_slect);
        membersListText.setSelected(false);
        membersListLine.setBackgroundResource(R.drawable.userinfo_unselect);
        personListText.setSelected(false);
        personListLine.setBackgroundResource(R.drawable.userinfo_unselect);

        // Starts on the games tab, so the two list tabs stay unloaded until the user first selects
        // them.
        selectTab(0);

        netNullLayout = findViewById(R.id.net_null_rl);
        netNullImage = (ImageView)findViewById(R.id.net_null_iv);
        netNullText = (TextView)findViewById(R.id.net_null_tv);
        // Tapping the empty view reloads page 1 of whichever list tab is selected.
        netNullLayout.setOnClickListener(new NetNullClickListener(this));

        if(selectedTab == memberMode){
            if(CommonUtility.isNetworkAvailable(this)){
                netNullImage.setBackgroundResource(R.drawable.list_null_icon);
                netNullText.setText(getString(R.string.info_no_post));
            }else{
                netNullImage.setBackgroundResource(R.drawable.net_null_icon);
                netNullText.setText(getString(R.string.net_not_available));
            }
        }else if(selectedTab == personMode){
            if(CommonUtility.isNetworkAvailable(this)){
                netNullImage.setBackgroundResource(R.drawable.list_null_icon);
                netNullText.setText(getString(R.string.info_no_person));
            }else{
                netNullImage.setBackgroundResource(R.drawable.net_null_icon);
                netNullText.setText(getString(R.string.net_not_available));
            }
        }
    }

    private void refreshUserInfo(){
        loadUserInfo();
    }

    /**
     * Sends the profile's userId along with the signed-in user's id as uid. The task's onSuccess
     * fills the games grid, the blacklist label and possibly the background.
     */
    private void loadUserInfo() {
        UserInfoLoadTask task = new UserInfoLoadTask(this, this, loadingLayout, false, userId);
        AsyncUtils.execute(task);
    }

    /**
     * Package-private and final because the static nested tasks and listeners call it through
     * their activity reference. The page sent is memberPage at call time; page 1 replaces the
     * list, and later pages append to it.
     */
    final void loadMembers(){
        MembersLoadTask task = new MembersLoadTask(this, this, loadingLayout, false, userId, memberPage);
        AsyncUtils.execute(task);
    }

    /**
     * Same paging contract as loadMembers, using personPage and the contacts endpoint.
     */
    final void loadPersons(){
        PersonsLoadTask task = new PersonsLoadTask(this, this, loadingLayout, false, userId, personPage);
        AsyncUtils.execute(task);
    }

    /**
     * Runs from onResume, so edits made in EditUserInfoActivity or ZoneBackgroundActivity show up
     * on return. A locally stored background, saved under "ZONE_BACKGROUND" followed by the
     * userId, takes priority. Decoding it sets backgroundLoaded, which blocks the network
     * background from replacing it.
     */
    final void refreshViews(){
        String imgPath = PreferenceUtils.getStringValue("ZONE_BACKGROUND"+userId, "");
        if(!TextUtils.isEmpty(imgPath)){
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            if(null != bitmap){
                backgroundLoaded = true;
                backgroundImage.setImageBitmap(bitmap);
            }
        }

        if(isMyself){
            // Re-read from preferences instead of reusing the copy from initViews, so values
            // changed on another screen are picked up.
            userInfo = PreferenceUtils.getUserValue();
            ImageUtils.with(this)
            .loadCirCleImage(userInfo.getPhoto(), headImage, R.drawable.personal_photo_default_icon);
            nameText.setText(userInfo.getNickname());
            // Level text joins the two values with a dot; for example, elevel 2 and level 15
            // display as "2.15".
            levelText.setText(userInfo.getElevel()+"."+userInfo.getLevel());
            if (!TextUtils.isEmpty(userInfo.getProvince())) {
                addressText.setText(userInfo.getProvince()+"-"+userInfo.getCity());
            }
            signatureText.setText(userInfo.getSignature());
            scoreText.setText("金币:" + userInfo.getScore());
            expText.setText("经验值:" + userInfo.getExp());
            // The own profile always ends with the address line hidden, even when a province was
            // set just above.
            addressText.setVisibility(View.GONE);

            // Only the string "0" selects the female icon. Any other value, including null, shows
            // the male icon.
            if ("0".equals(userInfo.getSex())) {
                Drawable drawable = getResources().getDrawable(R.drawable.female);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                // must be set first or the icon would have no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nameText.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.male);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nameText.setCompoundDrawables(drawable, null, null, null);
            }
        }else {
            ImageUtils.with(this)
            .loadCirCleImage(simpleUser.getPhoto(), headImage, R.drawable.personal_photo_default_icon);
            nameText.setText(simpleUser.getNickname());
            levelText.setText(simpleUser.getElevel()+"."+simpleUser.getLevel());
            // Experience is hidden for other users. Their address is set only when a province is
            // present, so otherwise the layout's existing text stays.
            expText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(simpleUser.getProvince())) {
                addressText.setText(simpleUser.getProvince()+"-"+simpleUser.getCity());
            }
            signatureText.setText(simpleUser.getSignature());

            if ("0".equals(simpleUser.getSex())) {
                Drawable drawable = getResources().getDrawable(R.drawable.female);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nameText.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.male);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nameText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Type 2 is sent when the user is currently blacklisted and type 1 when not. BlacklistTask
     * flips blacklistFlag on success. Integer.parseInt throws NumberFormatException if userId is
     * not numeric.
     */
    private void updateBlacklist(){
        int blacklistType = blacklistFlag ? 2 : 1;
        BlacklistTask task = new BlacklistTask(this, this, loadingLayout, false, 
                Integer.parseInt(userId), blacklistType);
        AsyncUtils.execute(task);
    }

    /**
     * The order matters: views, then lists, then the network request, because loadUserInfo needs
     * the userId resolved in initViews.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);

        initViews();
        initListViews();
        refreshUserInfo();
    }

    /**
     * Also runs right after onCreate, so the header is painted from local data while the
     * "user/info" request is still in flight.
     */
    @Override protected void onResume() {
        refreshViews();
        super.onResume();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. A 300 from any started activity, such as
        // MembersDetailActivity launched with request 100, reloads the post list from page 1.
        if(300 == resultCode){
            memberPage = 1;
            loadMembers();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override @SuppressLint("ClickableViewAccessibility") 
    public boolean onTouch(View view, MotionEvent event) {
        // The smart bar height is added so a content area shorter than the usable screen still
        // passes the event to the scroll view for its pull-to-zoom handling. When taller, only
        // down and outside events are forwarded to recordTouchStart.
        if(scrollView.getHeight() + AndroidUtil.getSmartBarHeight(this) < screenHeight){
            scrollView.onTouchEvent(event);
        }else{
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_OUTSIDE:
                    scrollView.recordTouchStart(event);
                    break;
                case MotionEvent.ACTION_POINTER_1_DOWN:
                case MotionEvent.ACTION_POINTER_1_UP:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_2_DOWN:
                case MotionEvent.ACTION_POINTER_2_UP:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the touched tab layout still gets its
        // normal click handling.
        return false;
    }
    /**
     * Receives only touches that no view consumed. Unlike onTouch, the smart bar height is not
     * added. For example, with a 1920 px screen, a 1800 px scroll view gets the full event stream,
     * while a 1920 px one gets only down and outside events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(scrollView.getHeight() < screenHeight){
            scrollView.onTouchEvent(event);
        }else{
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_OUTSIDE:
                    scrollView.recordTouchStart(event);
                    break;
                case MotionEvent.ACTION_POINTER_1_DOWN:
                case MotionEvent.ACTION_POINTER_1_UP:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_2_DOWN:
                case MotionEvent.ACTION_POINTER_2_UP:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The position indexes directly into the list backing the clicked view. The three branches
     * compare parent by identity against the grid and the two list views.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(playingGridView == parent){
            Intent intent = new Intent(UserInfoActivity.this, GameDetailActivity.class);
            InstalledPkgs game = installedPkgList.get(position);
            intent.putExtra("gid", game.getGid());
            intent.putExtra("appName", game.getAppName());
            intent.putExtra("playUrl", game.getPlayUrl());
            startActivity(intent);
        }else if(membersListView == parent){
            SimpleActivityInfo activityInfo = memberList.get(position);
            Intent intent = new Intent(UserInfoActivity.this, MembersDetailActivity.class);
            intent.putExtra("MEMBER", activityInfo);
            intent.putExtra("APP_NAME", "");
            intent.putExtra("GID", activityInfo.getGid());
            intent.putExtra("POSITION", position);
            // Started for a result so that a 300 result code makes onActivityResult reload the
            // posts.
            startActivityForResult(intent, 100);
        }else if(personListView == parent){
            // Opens another instance of this activity for the contact. That instance works out
            // isMyself by comparing the passed user's id with the stored user's id.
            Intent intent = new Intent(UserInfoActivity.this, UserInfoActivity.class);
            intent.putExtra("SIMPLE_USER", personList.get(position));
            startActivity(intent);
        }
    }

    /**
     * Handles taps for both copies of the tab bar, the header, the menus and the score and
     * experience labels.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.members_list_rl:
            case R.id.members_list_rl_1:
                selectTab(memberMode);
                // The first selection triggers a fetch. membersLoaded is set only by a successful
                // load, so after a failure the next tab tap tries again. Later taps just reflect
                // the cached list in the empty view.
                if(!membersLoaded){
                    loadMembers();
                }else{
                    if(null != memberList && memberList.size()>0){
                        showEmptyView(false);
                    }else{
                        showEmptyView(true);
                    }
                }
                break;

            case R.id.person_list_rl:
            case R.id.person_list_rl_1:
                selectTab(personMode);
                if(!personsLoaded){
                    loadPersons();
                }else{
                    if(null != personList && personList.size()>0){
                        showEmptyView(false);
                    }else{
                        showEmptyView(true);
                    }
                }
                break;

            case R.id.head_iv:
                if(isMyself){
                    startActivity(new Intent(this, EditUserInfoActivity.class));
                }
                break;

            case R.id.background_iv:
                if(isMyself){
                    startActivity(new Intent(this, ZoneBackgroundActivity.class));
                }
                break;

            case R.id.back_tv:
                finish();
                break;

            case R.id.score_tv:
                // Whenever cached JSON is present, the rule page opens in CommonWebActivity with
                // sharing turned off.
                if(isMyself){
                    // The gold rule URL comes from cached JSON stored under "parameterConfig".
                    // When nothing is cached the parse yields no Data, and no page is opened.
                    String response = PreferenceUtils.getStringValue("parameterConfig", "");
                    Data<ShareContentRespBody> data = JSON.parseObject(response, new TypeReference<Data<ShareContentRespBody>>() {});
                    if (data == null) break;
                    Intent intent = new Intent();
                    intent.setClass(this, CommonWebActivity.class);
                    intent.putExtra("title", getString(R.string.how_to_get_gold));
                    intent.putExtra("url", data.getBody().getGoldRuleUrl());
                    intent.putExtra("share", false);
                    startActivity(intent);
                }
                break;
            case R.id.exp_tv:
                // Same flow as the score label, but it opens the experience rule URL under its own
                // title.
                if(isMyself){
                    String response = PreferenceUtils.getStringValue("parameterConfig", "");
                    Data<ShareContentRespBody> data = JSON.parseObject(response, new TypeReference<Data<ShareContentRespBody>>() {});
                    if (data == null) break;
                    Intent intent = new Intent();
                    intent.setClass(this, CommonWebActivity.class);
                    intent.putExtra("title", getString(R.string.exp_intro));
                    intent.putExtra("url", data.getBody().getExpRuleUrl());
                    intent.putExtra("share", false);
                    startActivity(intent);
                }
                break;

            // The games tab never shows the empty view, even when the grid has no items.
            case R.id.playing_list_rl:
            case R.id.playing_list_rl_1:
                selectTab(0);
                showEmptyView(false);
                break;

            case R.id.edit_info_layout:
                startActivity(new Intent(this, EditUserInfoActivity.class));
                break;

            // The chat screen receives the profile's id, photo and nickname, captured in initViews
            // from whichever source applied.
            case R.id.send_msg_tv:
                Intent chatIntent = new Intent(this, ChatDetailListActivity.class);
                chatIntent.putExtra("TARGET_ID", userId);
                chatIntent.putExtra("TARGET_PHOTO", userPhoto);
                chatIntent.putExtra("TARGET_NAME", userNickname);
                startActivity(chatIntent);
                break;
            case R.id.black_contact_tv:
                updateBlacklist();
                break;
        }

        // Runs after the switch for every view, including ids not handled above.
        super.onClick(view);
    }

    /**
     * Cases 0, 1 and 2 match the games tab, memberMode and personMode. Any other value stores
     * selectedTab without changing any views. Both tab bar copies and the visibility of the three
     * content views are updated together.
     */
    public void selectTab(int type){
        this.selectedTab = type;
        switch (type) {
            case 0:
                playingListText.setSelected(true);
                playingListLine.setBackgroundResource(R.drawable.userinfo_slect);
                membersListText.setSelected(false);
                membersListLine.setBackgroundResource(R.drawable.userinfo_unselect);
                personListText.setSelected(false);
                personListLine.setBackgroundResource(R.drawable.userinfo_unselect);

                playingListTabText.setSelected(true);
                playingListTabLine.setBackgroundResource(R.drawable.userinfo_slect);
                membersListTabText.setSelected(false);
                membersListTabLine.setBackgroundResource(R.drawable.userinfo_unselect);
                personListTabText.setSelected(false);
                personListTabLine.setBackgroundResource(R.drawable.userinfo_unselect);
                playingGridView.setVisibility(View.VISIBLE);
                membersListView.setVisibility(View.GONE);
                personListView.setVisibility(View.GONE);
                break;
            case 1:
                playingListText.setSelected(false);
                playingListLine.setBackgroundResource(R.drawable.userinfo_unselect);
                membersListText.setSelected(true);
                membersListLine.setBackgroundResource(R.drawable.userinfo_slect);
                personListText.setSelected(false);
                personListLine.setBackgroundResource(R.drawable.userinfo_unselect);

                playingListTabText.setSelected(false);
                playingListTabLine.setBackgroundResource(R.drawable.userinfo_unselect);
                membersListTabText.setSelected(true);
                membersListTabLine.setBackgroundResource(R.drawable.userinfo_slect);
                personListTabText.setSelected(false);
                personListTabLine.setBackgroundResource(R.drawable.userinfo_unselect);
                playingGridView.setVisibility(View.GONE);
                membersListView.setVisibility(View.VISIBLE);
                personListView.setVisibility(View.GONE);
                break;
            case 2:
                playingListText.setSelected(false);
                playingListLine.setBackgroundResource(R.drawable.userinfo_unselect);
                membersListText.setSelected(false);
                membersListLine.setBackgroundResource(R.drawable.userinfo_unselect);
                personListText.setSelected(true);
                personListLine.setBackgroundResource(R.drawable.userinfo_slect);

                playingListTabText.setSelected(false);
                playingListTabLine.setBackgroundResource(R.drawable.userinfo_unselect);
                membersListTabText.setSelected(false);
                membersListTabLine.setBackgroundResource(R.drawable.userinfo_unselect);
                personListTabText.setSelected(true);
                personListTabLine.setBackgroundResource(R.drawable.userinfo_slect);
                playingGridView.setVisibility(View.GONE);
                membersListView.setVisibility(View.GONE);
                personListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called by the scroll view through the listener registered in initViews. t is the vertical
     * scroll offset.
     */
    @Override public void onScrollChanged(int l, int t, int oldl, int oldt) {
        float scrollY = t;
        // Parallax: the background moves at a fraction of the scroll speed
        if (scrollY > 0 && scrollY < zoomLayout.getHeight()) {
            // For example, with t = 200 and a 900 px header, the image scrolls to -130, so it
            // moves down 130 px while the page moves up 200 px. The image therefore appears to
            // rise only 70 px.
            backgroundImage.scrollTo(0, -(int)(scrollY * 0.65));
        }else if (backgroundImage.getScrollY() != 0) {
            backgroundImage.scrollTo(0, 0);
        }
        // Show the pinned tab bar once the header has scrolled out of view
        if(scrollY >= zoomLayout.getHeight() && !homeOptionLayout.isShown()){
            homeOptionLayout.setVisibility(View.VISIBLE);
        }
        // The pinned bar hides again when the header returns into view. Together with the block
        // above, the bar is visible exactly when the offset is at least the header height.
        if(scrollY < zoomLayout.getHeight() && homeOptionLayout.isShown()){
            homeOptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the scroll view through setMenuBarListener. A translation of 0 slides the menu
     * back to its laid-out position over 300 ms.
     */
    @Override public void showMenuBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(menuLayout, View.TRANSLATION_Y, 0.0F)
                );
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    /**
     * Slides the menu down by its own measured height, moving it fully below its laid-out
     * position.
     */
    @Override public void hideMenuBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(menuLayout, View.TRANSLATION_Y, 
                        menuLayout.getHeight())
                );
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    /**
     * Several fields are package-private so that the static nested classes below can read and
     * write them through their activity reference.
     */
    private TextView backTextView, nameText, addressText, signatureText,
    sendMsgTextView;
    TextView blackContactTextView;
    private ImageView headImage, personListLine, playingListLine, membersListLine, 
    playingListTabLine, membersListTabLine, personListTabLine;
    private LinearLayout menuLayout,homeOptionLayout;
    private RelativeLayout playingListLayout, membersListLayout, personListLayout,
    playingListTabLayout, membersListTabLayout, personListTabLayout;
    private TextView playingListText, membersListText, personListText, playingListTabText, 
    membersListTabText, personListTabText;
    private PullToZoomScrollView scrollView;
    private RelativeLayout zoomLayout, loadingLayout, infoLayout;
    NoscrollGridView playingGridView;
    PullToZoomDropDownListView membersListView,personListView;
    private View netNullLayout;
    private ImageView netNullImage;
    private TextView netNullText;

    /**
     * Filled in initViews from either the stored user or the passed SimpleUser. userId keys the
     * requests and the stored background path.
     */
    String userId, userPhoto, userNickname, userLevel;
    UserInfo userInfo;
    ImageView backgroundImage;
    private int screenHeight;
    /**
     * backgroundLoaded becomes true once a locally stored background is shown, and from then on
     * network downloads are ignored. blacklistFlag mirrors whether this user is blacklisted: it is
     * set from "user/info" and flipped by BlacklistTask.
     */
    boolean backgroundLoaded = false, isMyself = false, blacklistFlag = false;
    TextView scoreText;
    List<InstalledPkgs> installedPkgList;
    protected PlayingGameAdapter playingAdapter;
    List<SimpleActivityInfo> memberList;
    UserMembersListAdapter membersAdapter;
    List<UserContacts> personList;
    RecentContactListAdapter personAdapter;
    /**
     * Each loaded flag is set on the first successful load of its list, and onClick reads it to
     * decide between fetching and showing the cached list.
     */
    boolean membersLoaded = false, personsLoaded = false;
    /**
     * The page counters start at 1. They are incremented by the bottom listeners and reset to 1 by
     * retries and by the 300 activity result.
     */
    int memberPage = 1, personPage = 1, selectedTab = 0;
    TextView levelText;
    SimpleUser simpleUser;
    TextView expText;

    /**
     * Created in the constructor so it exists before any BackgroundLoadThread can post to it.
     */
    Handler handler;

    /**
     * These equal the selectTab cases for the posts and contacts tabs. They are compared against
     * selectedTab throughout.
     */
    private final int memberMode = 1;
    private final int personMode = 2;

    String pendingText = "";
    public UserInfoActivity() {
        handler = new UserInfoHandler(this);
    }

    /**
     * Requests "user/info" for the profile, parsed into UserInfo, and applies the result to the
     * activity.
     */
    static class UserInfoLoadTask extends BaseReqTask<UserInfo> {
        private final UserInfoActivity activity;

        UserInfoLoadTask(UserInfoActivity activity, Context context, View loadingView, boolean showError,
                String userId) {
            super(context, loadingView, showError, "user/info", UserInfo.class);
            this.activity = activity;
            params.put("userId", userId);
            params.put("uid", PreferenceUtils.getUserValue().getId());
        }

        @Override protected void onSuccess(UserInfo body) {
            // A null games list is replaced with an empty one, so the adapter and onItemClick
            // always have a list to index.
            activity.installedPkgList = body.getGames() == null
                    ? new ArrayList<InstalledPkgs>() : body.getGames();
            activity.playingAdapter = new PlayingGameAdapter(activity, activity.installedPkgList);
            activity.playingGridView.setAdapter(activity.playingAdapter);
            // Only applies to other users, because blackContactTextView is bound only in that
            // branch of initViews.
            if (!activity.isMyself) {
                activity.blacklistFlag = body.isBlack();
                activity.blackContactTextView.setText(
                        activity.blacklistFlag ? R.string.black_remove : R.string.black_add);
            }
            // Skipped when no background URL is returned or a locally stored background is already
            // on screen.
            if (!TextUtils.isEmpty(body.getBackground()) && !activity.backgroundLoaded) {
                activity.loadBackground(body.getBackground());
            }
        }
    }

    /**
     * Fetches one page of "user/posts". Page 1 returns 10 items, for example, which become the
     * list; pressing the bottom then raises memberPage to 2 and appends that page's items. An
     * empty page switches off further loading.
     */
    static class MembersLoadTask extends BaseReqTask<List<SimpleActivityInfo>> {
        private final UserInfoActivity activity;
        private final int page;

        MembersLoadTask(UserInfoActivity activity, Context context, View loadingView, boolean showError,
                String userId, int page) {
            super(context, loadingView, showError, "user/posts",
                    new TypeReference<List<SimpleActivityInfo>>() {}.getType());
            this.activity = activity;
            this.page = page;
            params.put("userId", userId);
            params.put("page", String.valueOf(page));
        }

        @Override protected void onSuccess(List<SimpleActivityInfo> body) {
            if (page == 1) {
                // Copies the body so later addAll calls grow a list owned by the activity. It also
                // creates the adapter and bottom listener only for page 1.
                activity.memberList = new ArrayList<SimpleActivityInfo>(body);
                activity.membersAdapter = new UserMembersListAdapter(activity, activity.memberList);
                activity.membersListView.setAdapter(activity.membersAdapter);
                activity.membersListView.setOnBottomListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        activity.memberPage++;
                        activity.loadMembers();
                    }
                });
            } else {
                activity.memberList.addAll(body);
                activity.membersAdapter.notifyDataSetChanged();
            }
            activity.membersLoaded = true;
            // More pages are assumed until a page comes back empty. A short but non-empty page
            // still allows another request.
            activity.membersListView.setHasMore(!body.isEmpty());
            // Ends the list's bottom loading state so the next scroll to the bottom can trigger a
            // load.
            activity.membersListView.onBottomComplete();
            // The empty view is updated only if the posts tab is showing. Otherwise onClick sets
            // it when the user switches to this tab.
            if (activity.selectedTab == activity.memberMode) {
                activity.showEmptyView(activity.memberList.isEmpty());
            }
        }

        /**
         * The empty view is shown only when there is nothing cached to display. membersLoaded
         * stays unchanged, so selecting the tab again retries.
         */
        @Override protected void onFailure() {
            if (activity.selectedTab == activity.memberMode && (activity.memberList == null || activity.memberList.isEmpty())) {
                activity.showEmptyView(true);
            }
            activity.membersListView.onBottomComplete();
        }
    }

    /**
     * Same paging scheme as MembersLoadTask, applied to "user/contacts" with personPage,
     * personList and the contacts adapter.
     */
    static class PersonsLoadTask extends BaseReqTask<List<UserContacts>> {
        private final UserInfoActivity activity;
        private final int page;

        PersonsLoadTask(UserInfoActivity activity, Context context, View loadingView, boolean showError,
                String userId, int page) {
            super(context, loadingView, showError, "user/contacts",
                    new TypeReference<List<UserContacts>>() {}.getType());
            this.activity = activity;
            this.page = page;
            params.put("userId", userId);
            params.put("page", String.valueOf(page));
        }

        @Override protected void onSuccess(List<UserContacts> body) {
            if (page == 1) {
                activity.personList = new ArrayList<UserContacts>(body);
                activity.personAdapter = new RecentContactListAdapter(activity, activity.personList);
                activity.personListView.setAdapter(activity.personAdapter);
                // The bottom listener raises personPage and requests the next page. It is
                // installed only here, so the append branch always finds a list and adapter.
                activity.personListView.setOnBottomListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        activity.personPage++;
                        activity.loadPersons();
                    }
                });
            } else {
                activity.personList.addAll(body);
                activity.personAdapter.notifyDataSetChanged();
            }
            activity.personsLoaded = true;
            activity.personListView.setHasMore(!body.isEmpty());
            activity.personListView.onBottomComplete();
            if (activity.selectedTab == activity.personMode) {
                activity.showEmptyView(activity.personList.isEmpty());
            }
        }

        /**
         * Shows the empty view only for the contacts tab with nothing cached, and always clears
         * the bottom loading state.
         */
        @Override protected void onFailure() {
            if (activity.selectedTab == activity.personMode && (activity.personList == null || activity.personList.isEmpty())) {
                activity.showEmptyView(true);
            }
            activity.personListView.onBottomComplete();
        }
    }

    /**
     * Sends the signed-in user's id, the target user id and the add or remove type. On success it
     * flips the local flag and label rather than reading the state back from the server. Without
     * an onFailure override here, a failed request leaves both unchanged.
     */
    static class BlacklistTask extends BaseReqTask<Object> {
        private final UserInfoActivity activity;

        BlacklistTask(UserInfoActivity activity, Context context, View loadingView, boolean showError,
                int userId, int type) {
            super(context, loadingView, showError, "user/blacklist", Object.class);
            this.activity = activity;
            params.put("uid", PreferenceUtils.getUserValue().getId());
            params.put("userId", String.valueOf(userId));
            params.put("type", String.valueOf(type));
        }

        @Override protected void onSuccess(Object body) {
            activity.blacklistFlag = !activity.blacklistFlag;
            activity.blackContactTextView.setText(
                    activity.blacklistFlag ? R.string.black_remove : R.string.black_add);
        }
    }

    /**
     * Downloads and decodes the background off the main thread. try-with-resources closes the
     * stream whether or not decoding succeeds.
     */
    static class BackgroundLoadThread extends Thread {
        private final UserInfoActivity activity;
        private final String imagePath;

        BackgroundLoadThread(UserInfoActivity activity, String imagePath) {
            this.activity = activity;
            this.imagePath = imagePath;
        }

        @Override public void run() {
            try (InputStream in = new URL(imagePath).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // Sends message 0 carrying the bitmap to the main-looper handler. An
                    // undecodable image yields null, and nothing is sent.
                    Message.obtain(activity.handler, 0, bitmap).sendToTarget();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the main looper, so the downloaded bitmap is applied on the UI thread. msg.what is
     * not checked.
     */
    static class UserInfoHandler extends Handler {
        private final UserInfoActivity activity;

        UserInfoHandler(UserInfoActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override public void handleMessage(Message msg) {
            // Checked again here because refreshViews may have shown a locally stored background
            // while the download was running.
            if (!activity.backgroundLoaded) {
                activity.backgroundImage.setImageBitmap((Bitmap) msg.obj);
            }
        }
    }

    /**
     * Retries the current list tab from page 1. On the games tab a tap does nothing.
     */
    static class NetNullClickListener implements View.OnClickListener {
        private final UserInfoActivity activity;

        NetNullClickListener(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override public void onClick(View view) {
            if (activity.selectedTab == activity.memberMode) {
                activity.memberPage = 1;
                activity.loadMembers();
            } else if (activity.selectedTab == activity.personMode) {
                activity.personPage = 1;
                activity.loadPersons();
            }
        }
    }
}
