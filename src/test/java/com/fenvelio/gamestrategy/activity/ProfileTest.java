/*
 * Opens UserInfoActivity with user 1 signed in. It opens either as the user's own profile or with
 * another user's record from the stub server, and checks the header, the list tabs, the menu and
 * the screens the page starts. open signs in again on every call, storing user 1 as user/info
 * returns it, then passes IS_MYSELF and, for another user, that user's record fetched the same way
 * as SIMPLE_USER. click taps a view and settles, so the requests a tab starts have returned before
 * the next assertion. The stub pages lists by its pageSize and keeps blacklists per uid in memory
 * for the whole JVM.
 */
package com.fenvelio.gamestrategy.activity;

import static com.fenvelio.gamestrategy.activity.GamePageTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.StubApi;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.time.Duration;

/** A user's profile on the real activity, against the stub server, seen by the signed-in user 1. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubApi.start();
    }

    static UserInfoActivity open(String userId) throws Exception {
        // Signing in first means that every page, own or not, sees user 1 as the current user.
        StubApi.signIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("IS_MYSELF", userId == null);
        if (userId != null) {
            // The handed user is the server's record for that id, so the name and address shown
            // match the stub data.
            intent.putExtra("SIMPLE_USER", StubApi.fetchUser(userId));
        }
        return StubApi.open(UserInfoActivity.class, intent);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        StubApi.settle();
    }

    @Test
    public void ownProfileShowsTheStoredUserAndTheServersGamesAndBackground() throws Exception {
        UserInfoActivity page = open(null);
        // Header values are compared with the stored user, which open has just refreshed from the
        // server.
        UserInfo me = PreferenceUtils.getUserValue();
        assertEquals(me.getNickname(), text(page, R.id.name_tv));
        assertEquals("LV.5", text(page, R.id.level_tv));
        assertEquals("金币:" + me.getScore(), text(page, R.id.score_tv));
        assertEquals("经验值:" + me.getExp(), text(page, R.id.exp_tv));
        // One item for each game in user 1's record; the stub lists each game with its first
        // package.
        assertEquals(2, page.playingGridView.getCount());
        // The test polls for the background drawable, and waitFor gives false after about 15 s.
        assertTrue(StubApi.waitFor(() -> page.backgroundImage.getDrawable() != null));
    }

    @Test
    public void anotherUsersProfileShowsTheHandedUserAndItsMenu() throws Exception {
        UserInfoActivity page = open("2");
        assertEquals("云朵兔", text(page, R.id.name_tv));
        assertEquals("四川-成都", text(page, R.id.address_tv));
        // The experience line is hidden on another user's page.
        assertEquals(View.GONE, page.findViewById(R.id.exp_tv).getVisibility());
        assertEquals(1, page.playingGridView.getCount());

        click(page, R.id.send_msg_tv);
        assertEquals("云朵兔", nextScreen().getStringExtra("TARGET_NAME"));
        click(page, R.id.black_contact_tv);
        // The stub now lists user 2 on user 1's blacklist, so the label switches.
        assertEquals("取消拉黑", text(page, R.id.black_contact_tv));
        // A fresh page reads the block back through user/info, which shows the server kept it.
        assertTrue(open("2").blacklistFlag);
        click(page, R.id.black_contact_tv);
        // The second tap lifts the block, which also leaves the stub's in-memory blacklist as it
        // was before this test.
        assertEquals("拉黑", text(page, R.id.black_contact_tv));
    }

    @Test
    public void tabsLoadTheirListsPageByPageAtTheBottom() throws Exception {
        UserInfoActivity page = open(null);
        click(page, R.id.members_list_rl);
        assertEquals(5, page.memberList.size());
        ((ScrollView) page.findViewById(R.id.scroll_view)).scrollTo(0, 100000);
        StubApi.settle();
        // Under the stub's paging, 5 and then 7 posts mean a full first page followed by a second
        // page of 2. ScrollView.scrollTo clamps, so the large offset just reaches the bottom.
        assertEquals(7, page.memberList.size());

        click(page, R.id.person_list_rl_1);
        assertEquals(View.VISIBLE, page.personListView.getVisibility());
        assertEquals(2, page.personList.size());
        click(page, R.id.playing_list_rl);
        assertEquals(View.VISIBLE, page.playingGridView.getVisibility());
    }

    @Test
    public void anEmptyTabShowsItsEmptyViewAndAsksAgainOnATap() throws Exception {
        UserInfoActivity page = open("3");
        click(page, R.id.members_list_rl);
        // User 3 has no posts, so the members tab shows the empty view with the no-post text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.net_null_rl).getVisibility());
        assertEquals(page.getString(R.string.info_no_post), text(page, R.id.net_null_tv));
        page.findViewById(R.id.net_null_rl).performClick();
        // The loading view appears on the tap itself, before any settle.
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_progress_rl).getVisibility());
        StubApi.settle();
        // The retry finds nothing again, and the empty view comes back.
        assertEquals(View.VISIBLE, page.findViewById(R.id.net_null_rl).getVisibility());
    }

    @Test
    public void listTapsOpenTheGameThePostAndTheContact() throws Exception {
        UserInfoActivity page = open(null);
        // A null view at position 0 acts as a tap on the first game.
        page.playingGridView.performItemClick(null, 0, 0);
        assertEquals("1", nextScreen().getStringExtra("gid"));
        click(page, R.id.members_list_rl);
        page.membersListView.performItemClick(null, 0, 0);
        // The post screen is started for a result, so it is read from the activity's shadow and
        // not with nextScreen.
        Intent post = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(page.memberList.get(0).getId(), ((SimpleActivityInfo) post.getSerializableExtra("MEMBER")).getId());
        click(page, R.id.person_list_rl);
        page.personListView.performItemClick(null, 0, 0);
        // In the stub data, user 1's first contact is user 2.
        assertEquals("2", ((SimpleUser) nextScreen().getSerializableExtra("SIMPLE_USER")).getId());
    }

    @Test
    public void theEditedProfileAndAPickedBackgroundShowOnReturn() throws Exception {
        UserInfoActivity page = open(null);
        click(page, R.id.edit_info_layout);
        EditUserInfoActivity edit = StubApi.open(EditUserInfoActivity.class, nextScreen());
        ViewGroup form = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("新名字");
        // The form's first child takes the new name, and the tap on its third child commits the
        // edit, as the name check after onResume shows.
        form.getChildAt(2).performClick();

        click(page, R.id.background_iv);
        ZoneBackgroundActivity zone = StubApi.open(ZoneBackgroundActivity.class, nextScreen());
        Uri picked = Uri.parse("content://media/picked/1");
        // The picked content Uri is served from the stub's PNG file, and the relative path
        // resolves against the test JVM's working directory.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new FileInputStream("stubs/data/files/zone1.png"));
        // The background screen gets RESULT_OK with the picked Uri for the intent it started, and
        // then finishes.
        shadowOf(zone).receiveResult(shadowOf(zone).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(zone.isFinishing());

        // Calling onResume by hand plays the return to the profile, which reloads the name and the
        // background.
        page.onResume();
        assertEquals("新名字", text(page, R.id.name_tv));
        assertTrue(page.backgroundLoaded);
    }

    @Test
    public void goldAndExpOpenTheConfigsRulePages() throws Exception {
        // The rule links come from the config that the start-up requests store, so those requests
        // must finish first.
        StubApi.settle();
        UserInfoActivity page = open(null);
        click(page, R.id.score_tv);
        Intent gold = nextScreen();
        assertEquals(page.getString(R.string.how_to_get_gold), gold.getStringExtra("title"));
        // The addresses point into the stub's files folder because the server writes its own base
        // URL into the data when it starts.
        assertTrue(gold.getStringExtra("url").endsWith("files/gold.html"));
        click(page, R.id.exp_tv);
        assertTrue(nextScreen().getStringExtra("url").endsWith("files/exp.html"));

        PreferenceUtils.setStringValue("parameterConfig", "");
        click(page, R.id.score_tv);
        click(page, R.id.exp_tv);
        // Both earlier intents were already taken, so null shows that neither tap started a screen
        // once the config was cleared.
        assertNull(nextScreen());
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void pullingStretchesTheBackgroundAndScrollingPinsTheTabsAndHidesTheMenu() throws Exception {
        // The 300 dp high screen makes the page taller than the view, so it can scroll past the
        // header.
        UserInfoActivity page = open(null);
        PullToZoomScrollView scrollView = (PullToZoomScrollView) page.findViewById(R.id.scroll_view);
        int height = page.backgroundImage.getLayoutParams().height;
        scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300, 0));
        // The drag from y 100 to y 300 is 200 px, and the background grows by half of that, 100.
        assertEquals(height + 100, page.backgroundImage.getLayoutParams().height);
        scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300, 0));
        // Releasing the touch puts back the height the layout started with.
        assertEquals(height, page.backgroundImage.getLayoutParams().height);

        View menu = page.findViewById(R.id.edit_info_layout);
        click(page, R.id.members_list_rl);
        scrollView.scrollTo(0, page.findViewById(R.id.zoom_layout).getHeight());
        // Idling the main looper for a second lets the animations driven by the scroll run to
        // their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.home_option_rl_1).getVisibility());
        // Scrolled past the header, the pinned tab row shows and the menu has moved down by its
        // own height.
        assertEquals(menu.getHeight(), menu.getTranslationY(), 0.1);
        scrollView.scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, page.findViewById(R.id.home_option_rl_1).getVisibility());
        // At the top again the pinned row hides and the menu moves back.
        assertEquals(0, menu.getTranslationY(), 0.1);
    }
}
