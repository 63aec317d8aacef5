/*
 * Checks game pages as GameDetailActivity hosts them, each opened with a gid and an optional
 * playUrl and read through helpers that DownloadTest and ProfileTest reuse. open builds the host,
 * lets StubApi.open run its lifecycle and settle the requests, and returns the page from the
 * host's content container. view and text search inside that page's own view, and nextScreen takes
 * the next started intent from the application's shadow. The stub server answers gids found in its
 * data, fails any game/ path for other gids, and keeps changes such as like counts in memory for
 * the whole JVM.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.StubApi;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game's page on its real host, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePageTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubApi.start();
    }

    static GameIntroduceActivity open(String gid, String playUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class);
        Activity host = StubApi.open(GameDetailActivity.class, intent.putExtra("gid", gid).putExtra("playUrl", playUrl));
        // This uses the platform fragment manager, and the cast throws ClassCastException if the
        // content container holds some other fragment.
        return (GameIntroduceActivity) host.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static View view(GameIntroduceActivity page, int id) {
        // Searches the fragment's view, not the host's, so it works only once that view exists;
        // setup in StubApi.open creates it.
        return page.getView().findViewById(id);
    }

    static String text(GameIntroduceActivity page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    static Intent nextScreen() {
        // Each call removes one intent from the queue and gives null when none is left, which
        // ProfileTest relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void everySectionShowsTheServersGame() {
        GameIntroduceActivity page = open("1", null);
        assertEquals("星河守卫", text(page, R.id.detial_app_name_tv));
        assertEquals("12800次下载 |35.2M", text(page, R.id.detial_version_name));
        assertEquals("开发商：青柚互动", text(page, R.id.detial_publisher_tv));
        assertEquals(3, ((ViewGroup) view(page, R.id.detial_scrollview_ll)).getChildCount());
        assertEquals(4, ((ViewGroup) view(page, R.id.detail_attrs_list_item)).getChildCount());
        assertEquals(3, ((AdapterView<?>) view(page, R.id.detail_info_lv)).getCount());
        assertEquals(2, ((AdapterView<?>) view(page, R.id.squre_recommend_gv)).getCount());
        // game/info sends only page 1 of the game's posts, so this count can be no larger than the
        // stub's pageSize.
        assertEquals(5, ((AdapterView<?>) view(page, R.id.detail_common_list_view)).getCount());
        assertEquals(View.VISIBLE, view(page, R.id.game_column_down_rl).getVisibility());
        assertEquals("下载", text(page, R.id.to_load_game_bt));

        assertEquals(View.VISIBLE, open("2", null).getView().findViewById(R.id.common_null_tv).getVisibility());
    }

    @Test
    public void unknownGameShowsTheNetNullViewAndAsksAgainOnATap() {
        // The stub has no game 9, so game/info comes back with code 1 and the page hides its main
        // scroll view.
        GameIntroduceActivity page = open("9", null);
        assertEquals(View.GONE, view(page, R.id.app_detail_main_sl).getVisibility());
        view(page, R.id.net_null_rl).performClick();
        // Checked before settling, because the loading view shows as soon as the retry is tapped.
        assertEquals(View.VISIBLE, view(page, R.id.loading_progress_rl).getVisibility());
        StubApi.settle();
        assertEquals(View.GONE, view(page, R.id.loading_progress_rl).getVisibility());
        // The retry fails the same way, so the page returns to the net_null_rl view.
        assertEquals(View.VISIBLE, view(page, R.id.net_null_rl).getVisibility());
    }

    @Test
    public void startUpConfigIsKeptForThePages() {
        // Opens no page and only waits for the application's start-up requests, which store the
        // values checked below.
        StubApi.settle();
        assertTrue(PreferenceUtils.getStringValue("parameterConfig", "").contains("goldRuleUrl"));
        assertTrue(PreferenceUtils.getBooleanValue("isShowDownBtn", false));
        assertTrue(GlobalApplication.featureSwitches.get("6"));
        assertEquals("1", GlobalApplication.gameCircleMode);
        assertTrue(GlobalApplication.installedPackages.containsKey(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void aVoteIsCountedOnceAndRemembered() {
        GameIntroduceActivity page = open("1", null);
        // The count is read from the page and not fixed, because the stub keeps counts in memory
        // and other tests in this JVM may already have raised them.
        int likes = page.gameInfo.getLikes();
        view(page, R.id.like_ll).performClick();
        StubApi.settle();
        // The stub adds one to "likes" for any like value other than "1" and sends both counts
        // back, and the page shows likes in brackets.
        assertEquals("(" + (likes + 1) + ")", text(page, R.id.like_num_tv));
        assertEquals("like", PreferenceUtils.getStringValue("likeGame1", ""));

        view(page, R.id.dis_like_ll).performClick();
        // The second vote is refused with a toast on the tap itself; the settle and the fresh page
        // below confirm that the server count stayed the same.
        assertEquals(page.getString(R.string.has_already_do_good), ShadowToast.getTextOfLatestToast());
        StubApi.settle();
        assertEquals(likes + 1, open("1", null).gameInfo.getLikes());
    }

    @Test
    public void gameCircleOpensOnlyForTheConfigsGames() {
        // The circle check reads the stored config, so the start-up requests must have finished
        // first.
        StubApi.settle();
        GameIntroduceActivity page = open("1", null);
        view(page, R.id.open_btn).performClick();
        assertEquals(1, nextScreen().getIntExtra("GAME_CIRCLE_ID", 0));

        view(open("2", null), R.id.open_btn).performClick();
        assertEquals(page.getString(R.string.cant_into_game_cicle), ShadowToast.getTextOfLatestToast());

        // Reset so that the next toast check cannot pass on the toast left by game 2.
        ShadowToast.reset();
        // Once the stored config is cleared, game 1 is refused as well, so the check reads the
        // preference at tap time.
        PreferenceUtils.setStringValue("parameterConfig", "");
        view(page, R.id.open_btn).performClick();
        assertEquals(page.getString(R.string.cant_into_game_cicle), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningFromTheCommentsReloadsThem() {
        GameIntroduceActivity page = open("1", null);
        AdapterView<?> comments = (AdapterView<?>) view(page, R.id.detail_common_list_view);
        Object before = comments.getAdapter();
        view(page, R.id.detail_common_rl).performClick();
        Intent commentScreen = nextScreen();
        assertEquals(GameCommontActivity.class.getName(), commentScreen.getComponent().getClassName());
        // Delivers RESULT_OK for the comment screen's intent back to the host, which reloads the
        // comments.
        shadowOf(page.getActivity()).receiveResult(commentScreen, Activity.RESULT_OK, null);
        StubApi.settle();
        // A different adapter object shows that the list was rebuilt rather than left as it was.
        assertNotSame(before, comments.getAdapter());
        assertEquals(5, comments.getCount());
    }

    @Test
    public void aTappedScreenshotShowsLarge() {
        GameIntroduceActivity page = open("1", null);
        ((ViewGroup) view(page, R.id.detial_scrollview_ll)).getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLongDescriptionExpandsAndAShortOneDoesNot() {
        GameIntroduceActivity page = open("1", null);
        // Game 1's description is long enough to show the expand box, and only the first text
        // shows until the box is tapped.
        assertEquals(View.VISIBLE, page.expandCheckBox.getVisibility());
        assertEquals(View.GONE, page.descriptionTextSecond.getVisibility());
        page.expandCheckBox.performClick();
        assertEquals(View.VISIBLE, page.descriptionTextSecond.getVisibility());
        assertEquals(View.GONE, page.descriptionTextFirst.getVisibility());

        assertEquals(View.GONE, open("2", null).expandCheckBox.getVisibility());
    }
}
