/*
 * Drives the app's course, video and live-room features end to end under Robolectric, using native
 * graphics on a fixed 360x640dp screen. Each test starts where a user would, taps through real
 * views, and checks both what is drawn and what the server now holds. setUp readies the server,
 * clears local data and takes a fresh returning user before every test, and tearDown drops the
 * shared chat connection after it. The tests reach views through recursive helpers that scroll
 * RecyclerViews one position at a time, so that rows off screen get bound. Server state is read
 * back through course and comments, which post to the course API.
 */
package com.jk.module.base.module;

import static com.teldevio.jkskl.Screens.post;
import static com.teldevio.jkskl.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.module.base.R;
import com.jk.module.base.module.course.adapter.ViewHolderComment;
import com.jk.module.base.module.course.adapter.ViewHolderCourse4Video;
import com.jk.module.base.module.course.adapter.ViewHolderCourse5DayQuestion;
import com.jk.module.base.module.course.adapter.ViewHolderCourse6Vote;
import com.jk.module.base.module.live.LiveActivity;
import com.jk.module.base.module.live.dialog.LiveSettingDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.base.module.video.VideoListPlayerActivity;
import com.jk.module.base.module.video.adapter.ViewHolderVideo;
import com.jk.module.base.module.video.adapter.ViewHolderVideoPay;
import com.jk.module.base.module.video.view.AliyunListPlayerView;
import com.jk.module.library.model.BeanCourse;
import com.jk.module.library.ui.BaseViewPagerAdapter;
import com.welrotro.recyclerview.AbstractAdapter;
import com.teldevio.jkskl.Screens;
import com.teldevio.jkskl.course.CourseFragment;
import com.teldevio.jkskl.course.CourseListFragment;
import com.teldevio.jkskl.main.CenterFragment;
import com.teldevio.jkskl.main.HomeFragment;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.SplashActivity;
import com.teldevio.jkskl.main.view.ViewHome4Funs;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.ChatManager;
import app.util2.CacheManager;
import app.navigation.PageRoute;
import app.post.PostType;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.questiondb.LearnRepository;
import app.user.SettingStore;

/**
 * Area F jobs (jobs.md F1-F9), each driven from its entry as the
 * app joins it, against the stand-in server; a PNG of each screen lands in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseVideoLiveJobsTest {

    private String userId;

    @Before
    public void setUp() {
        Screens.server();
        // Local data is cleared before the user is made, so the new user starts without stored
        // state left by an earlier test.
        Screens.clearData();
        // a returning user known to the server (a fresh one per test)
        userId = Screens.returningUser();
    }

    /** F1: the courses tab shows its four lists from the server; a post kept as favourite shows in 我的收藏. */
    @Test
    public void courseTabListsPostsAndKeepsFavourites() {
        MainActivity main = openMain();
        // Switching tabs builds the CourseFragment inside CenterFragment. The idle lets its lists
        // load before the fragment is looked up by tag.
        main.findViewById(com.teldevio.jkskl.R.id.navigation_courses).performClick();
        Screens.idle(2000);
        CourseFragment course = (CourseFragment) main.findFragment(CenterFragment.class).getChildFragmentManager()
                .findFragmentByTag(CourseFragment.TAG);
        assertNotNull(course);
        // The tab indexes are used by every listPage call in this class: 0 error picks, 1 videos,
        // 2 news, 3 favourites.
        assertEquals(4, course.tabLayout.getTabCount());
        assertEquals("易错精选", course.tabLayout.getTabAt(0).getText().toString());
        assertEquals("我的收藏", course.tabLayout.getTabAt(3).getText().toString());
        // the day question (易错精选) kept as favourite
        CourseListFragment error = listPage(course, 0);
        // Tab 0 holds only course 1006, so the holder lookup below can find its row by view-holder
        // type alone.
        assertEquals(List.of(1006L), ids(error));
        Screens.shoot(main, "F1_course_tab_error");
        ViewHolderCourse5DayQuestion day = holder(error.getView(), ViewHolderCourse5DayQuestion.class);
        // The favourite tap must land in CourseFragment.favCourseIds, a static set, which is
        // checked after the idle.
        day.mCourseViewListBottom.btnFav.performClick();
        Screens.idle(1500);
        assertTrue(CourseFragment.favCourseIds.contains(1006L));

        assertEquals(List.of(1004L, 1005L), ids(listPage(course, 1)));
        Screens.shoot(main, "F1_course_tab_video");

        // Tab 3 now lists 1006, the same course that was made a favourite on tab 0.
        assertEquals(List.of(1006L), ids(listPage(course, 3)));
        Screens.shoot(main, "F1_course_tab_fav");
    }

    /** F2/F5: a post in 驾考资讯 takes a like and a vote on the server, and a comment sent comes back in its list. */
    @Test
    public void coursePostTakesPraiseVoteAndComments() {
        CourseListFragment news = listPage(openCourses(), 2);
        ViewHolderCourse6Vote vote = holder(news.getView(), ViewHolderCourse6Vote.class);
        // Option A's label is checked before voting, which ties this row to the expected post,
        // 1007.
        assertEquals("停车等待", vote.mCourseViewVoteItems.buttonA.getText().toString());

        vote.mCourseViewListBottom.btnLike.performClick();
        Screens.idle(1000);
        // The count shows 1 locally right away. The server's count_praise_ is polled for up to 5
        // seconds because the like reaches it later.
        assertEquals("1", vote.mCourseViewListBottom.btnLike.getText().toString());
        waitUntil(() -> course(1007).getIntValue("count_praise_") == 1, 5000);

        vote.mCourseViewVoteItems.buttonA.performClick();
        // Progress bar A becomes visible only once the vote result is drawn. As the only voter,
        // A's share must read 100%.
        waitUntil(() -> holder(news.getView(), ViewHolderCourse6Vote.class).mCourseViewVoteItems.progressA.getVisibility() == View.VISIBLE, 5000);
        vote = holder(news.getView(), ViewHolderCourse6Vote.class);   // the vote redraws its row in a new holder
        assertEquals("100%", vote.mCourseViewVoteItems.progressTextA.getText().toString());
        Screens.shoot(news.requireActivity(), "F2_course_vote_liked");

        // no comment yet: the input opens; sent, the list opens and shows it from the server
        vote.mCourseViewListBottom.btnComment.performClick();
        Screens.idle(500);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("路口堵塞时停车等待");
        Screens.shoot(input.getWindow().getDecorView(), "F5_comment_input");
        input.findViewById(R.id.btn_send).performClick();
        // The list dialog is recognised by replacing the input as the latest dialog. If that has
        // not happened within 5 seconds, the wait fails.
        waitUntil(() -> ShadowDialog.getLatestDialog() != input, 5000);
        Dialog list = ShadowDialog.getLatestDialog();
        Screens.idle(1500);
        List<String> texts = Screens.shoot(list.getWindow().getDecorView(), "F5_comment_list");
        assertTrue(texts.toString(), texts.contains("路口堵塞时停车等待"));
        // A count_comment_ of 1 confirms that the server stored exactly the one comment just sent.
        assertEquals(1, course(1007).getIntValue("count_comment_"));

        // the comment's like reaches the server
        ViewHolderComment row = holder(list.getWindow().getDecorView(), ViewHolderComment.class);
        row.likeButton.performClick();
        Screens.idle(1000);
        // The server's comment list holds only this comment, so entry 0 is it and its praise_ must
        // be 1.
        assertEquals(1, comments(1007).getJSONObject(0).getIntValue("praise_"));

        // unliking it forgets that like alone: the post keeps its vote
        row.likeButton.performClick();
        Screens.idle(500);
        LearnRepository records = LearnRepository.getInstance(news.requireContext());
        // No record ids remain under 1007 after the unlike, yet the course keeps its entry in the
        // record map.
        assertTrue(records.getCourseRecordIds(1007).isEmpty());
        assertTrue(records.getCourseRecordMap().containsKey(1007L));
    }

    /** F2 gate + F4: a paid video course sends a non-VIP to the VIP page; the free one plays with its comments. */
    @Test
    public void videoCourseGatesPaidAndPlaysFree() {
        CourseListFragment videos = listPage(openCourses(), 1);
        RecyclerView rv = find(videos.getView(), RecyclerView.class);
        // Position 1 is the paid course, marked by its visible VIP tag. Position 0 is the free
        // one.
        ViewHolderCourse4Video paid = holderAt(rv, 1, ViewHolderCourse4Video.class);
        assertEquals(View.VISIBLE, paid.tvVip.getVisibility());
        paid.tvCover.performClick();
        Intent vip = Screens.nextStarted(1000);
        // A non-VIP tapping the paid cover is sent to OpenVipActivity rather than to a player.
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());

        ViewHolderCourse4Video free = holderAt(rv, 0, ViewHolderCourse4Video.class);
        free.tvCover.performClick();
        Intent next = Screens.nextStarted(1000);
        assertEquals(CommLayoutActivityBase.class.getName(), next.getComponent().getClassName());
        // The free course opens the shared host activity, which picks its page from the showType
        // extra.
        assertEquals(PageRoute.VIDEO_PLAY_COURSE, next.getSerializableExtra("showType"));
        Activity play = Screens.follow(next);
        Screens.idle(3000);
        // the player prepared and started rendering: the loading view and the cover made way
        assertEquals(View.GONE, play.findViewById(R.id.mViewLoadingLH).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.img_thumb).getVisibility());
        Screens.shoot(play, "F4_course_video_play");

        play.findViewById(R.id.image_like).performClick();
        waitUntil(() -> course(1004).getIntValue("count_praise_") == 1, 5000);
        // tap pauses
        play.findViewById(R.id.mTextureView).performClick();
        // The play icon reappearing is how the pause shows.
        assertEquals(View.VISIBLE, play.findViewById(R.id.iv_play_icon).getVisibility());
    }

    /** F3: the live room's course button opens the video course filter, listing the video courses. */
    @Test
    public void courseFilterListsVideoCourses() {
        LiveActivity.launchDefault();
        // launchDefault starts the live room itself, so its intent is taken from the started queue
        // and followed.
        Activity live = Screens.follow(Screens.nextStarted(1000));
        Screens.idle(1000);
        live.findViewById(R.id.btn_more_live).performClick();
        Intent next = Screens.nextStarted(1000);
        assertEquals(PageRoute.COURSE_FILTER, next.getSerializableExtra("showType"));
        Activity filter = Screens.follow(next);
        RecyclerView rv = find(filter.getWindow().getDecorView(), RecyclerView.class);
        // The filter list fills after it opens, so the adapter's data size is polled before the
        // list is read.
        waitUntil(() -> ((AbstractAdapter<?, ?>) rv.getAdapter()).getDataSize() > 0, 5000);
        Screens.idle(500);
        assertTrue(Screens.shoot(filter, "F3_course_filter_video").contains("倒车入库要点讲解"));
        List<?> shown = ((AbstractAdapter<?, ?>) rv.getAdapter()).getData();
        assertEquals(2, shown.size());
        // Each of the two shown courses must carry the video post type's code.
        for (Object c : shown) assertEquals(PostType.VIDEO.getCode(), ((BeanCourse) c).getCourseType());
    }

    /** F6/F7: 技巧小视频 lists the subject's videos; a paid one opens the VIP dialog, a free one the feed player with its pay card. */
    @Test
    public void shortVideoListPlaysFreeAndGatesPaid() {
        // Opens by route link, as a banner would. openRoute also checks that the host received
        // VIDEO_SHORT_LIST.
        Activity page = openRoute("video_short_list", PageRoute.VIDEO_SHORT_LIST);
        List<String> texts = Screens.shoot(page, "F6_short_video_list");
        assertTrue(texts.toString(), texts.contains("如何快速记住扣分题") && texts.contains("易错题精讲"));

        RecyclerView rv = find(page.getWindow().getDecorView(), RecyclerView.class);
        // The row is found by its text, not its position, so the order of the list does not matter
        // to the test.
        tapRowWithText(rv, "易错题精讲");
        Intent vip = Screens.nextStarted(1000);
        // The VIP dialog is started as an activity, so its class appears as the intent's
        // component.
        assertEquals(OpenVipDialog.class.getName(), vip.getComponent().getClassName());

        tapRowWithText(rv, "安全文明驾驶常识");
        Intent next = Screens.nextStarted(1000);
        assertEquals(VideoListPlayerActivity.class.getName(), next.getComponent().getClassName());
        Activity player = Screens.follow(next);
        Screens.idle(3000);
        AliyunListPlayerView feed = player.findViewById(R.id.list_player_view);
        // the two free videos and the pay card of a non-VIP
        assertEquals(3, feed.getAdapter().getItemCount());
        RecyclerView pages = find(feed, RecyclerView.class);
        ViewHolderVideo first = (ViewHolderVideo) pages.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, first.getThumb().getVisibility());   // rendering started
        Screens.shoot(player, "F7_short_video_player");

        // the pay card, tapped before its prices have come, has nothing to pay for yet
        CacheManager.getInstance().clear();
        pages.scrollToPosition(2);
        // scrollToPosition only requests a layout. Measuring and laying out the list by hand at
        // its current size binds position 2 now, so the holder lookup below does not return null.
        pages.measure(View.MeasureSpec.makeMeasureSpec(pages.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pages.getHeight(), View.MeasureSpec.EXACTLY));
        pages.layout(pages.getLeft(), pages.getTop(), pages.getRight(), pages.getBottom());
        ViewHolderVideoPay pay = (ViewHolderVideoPay) pages.findViewHolderForAdapterPosition(2);
        pay.getBottomPayView().payButton.performClick();
        // A null selected commodity shows the tap picked nothing.
        assertNull(feed.getAdapter().getSelectedCommodity());
    }

    /** F8/F9: from the home tile a non-VIP enters the free live room; chat reaches another member and back; likes count; settings. */
    @Test
    public void liveRoomChatReachesAnotherMember() throws Exception {
        MainActivity main = openMain();
        HomeFragment home = (HomeFragment) main.findFragment(HomeFragment.class);
        // The home pager's current page is the fragment whose view holds the ViewHome4Funs grid
        // searched next.
        Fragment km1 = ((BaseViewPagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
        ViewHome4Funs funs = find(km1.getView(), ViewHome4Funs.class);
        Screens.touch(main, funs.findViewById(com.teldevio.jkskl.R.id.tv_live_subject_course));   // the badge on 课程
        Intent next = Screens.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());

        // another member already in the free room (id 1)
        List<JSONObject> heard = new CopyOnWriteArrayList<>();
        // The URL path names room live_1 and user id other on the server's WebSocket port.
        WebSocketClient other = new WebSocketClient(new URI("ws://127.0.0.1:" + Screens.server().wsPort() + "/ws/live_1/other")) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { heard.add(JSON.parseObject(m)); }
            @Override public void onClose(int c, String r, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        // connectBlocking returns once the handshake is done, so this member is in the room before
        // the live activity joins.
        assertTrue(other.connectBlocking());

        LiveActivity live = (LiveActivity) Screens.follow(next);
        // Joining counts as done only when liveRoom is loaded and the other member has heard a
        // frame of type 1002. The wait allows up to 10 seconds.
        waitUntil(() -> live.liveRoom != null && heard.stream().anyMatch(f -> f.getIntValue("type") == 1002), 10000);
        assertEquals(View.GONE, live.progressBar.getVisibility());   // the player prepared
        assertEquals(View.VISIBLE, live.redPackageImage.getVisibility());   // non-VIP gate

        live.findViewById(R.id.btn_bottom_comment).performClick();
        Screens.idle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("老师讲得真好");
        input.findViewById(R.id.btn_send).performClick();
        // The member must receive a type 3000 frame whose data is exactly the text sent, which
        // shows the chat crossed the server.
        waitUntil(() -> heard.stream().anyMatch(f -> f.getIntValue("type") == 3000 && "老师讲得真好".equals(f.getString("data"))), 5000);

        // Builds a frame in the same shape the member heard: type 3000, the room id, the text in
        // data, and a user object with userId, nickName and avatar.
        JSONObject say = new JSONObject();
        say.put("type", 3000);
        say.put("roomId", "live_1");
        say.put("data", "大家好，我是另一位考友");
        say.put("user", JSON.parseObject("{\"userId\":\"other\",\"nickName\":\"考友\",\"avatar\":\"\"}"));
        other.send(say.toJSONString());
        // A chat row puts the nickname and a closing font tag before the text, so matching the
        // whole string ties the message to the sender 考友.
        waitUntil(() -> chatHas(live, "考友：</font>大家好，我是另一位考友"), 5000);
        assertTrue(chatHas(live, "老师讲得真好"));
        List<String> shown = Screens.shoot(live, "F8_live_room_chat");
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("大家好，我是另一位考友")));

        live.findViewById(R.id.live_like_button).performClick();
        Screens.idle(1000);
        // The free live room is read back through the video API. Its first entry's dz_count_ must
        // be 1 after one like.
        assertEquals(1, post("apiVideo.php", "jkVideo.getFreeLiveRoom").getJSONArray("data").getJSONObject(0).getIntValue("dz_count_"));

        live.redPackageImage.performClick();
        // The red package image is the non-VIP gate, and tapping it starts OpenVipDialog.
        assertEquals(OpenVipDialog.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());

        // F9: more -> 设置 -> the low-message switch is kept
        Screens.touch(live, live.findViewById(R.id.btn_bottom_more));
        Screens.shoot(live, "F9_live_room_more");
        Screens.assertTellApart(live.findViewById(R.id.btn_more_live), live.findViewById(R.id.btn_bottom_more));
        Screens.idle(300);
        // The more menu is a PopupWindow, fetched through the Robolectric shadow of the
        // application. Child 1 of its content is the settings entry.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        items.getChildAt(1).performClick();
        Screens.idle(300);
        LiveSettingDialog settings = (LiveSettingDialog) ShadowDialog.getLatestDialog();
        SwitchCompat low = settings.lowMsgSwitch;
        // The stored value is read first, so the check holds whichever way the switch started.
        boolean was = SettingStore.isLowMsgEnabled();
        low.performClick();
        assertEquals(!was, SettingStore.isLowMsgEnabled());
        Screens.shoot(settings.getWindow().getDecorView(), "F9_live_settings");
        settings.dismiss();

        // closeBlocking waits for the close handshake, so the member has left before tearDown
        // disconnects the app's chat.
        other.closeBlocking();
    }

    /** The live room's chat connection outlives an activity the test leaves open: drop it, as a new process would. */
    @After
    public void tearDown() {
        // JUnit calls @After methods even when a test fails, so the chat connection is dropped
        // either way.
        ChatManager.getInstance().disconnect();
    }

    // ---- driving helpers ----

    private static boolean chatHas(LiveActivity live, String text) {
        // String.valueOf turns a null content into text instead of throwing, so a message without
        // content simply does not match.
        for (Object m : live.chatAdapter.messages) {
            if (String.valueOf(((y0.ChatMessage) m).getContent()).contains(text)) return true;
        }
        return false;
    }

    /**
     * Starts at the splash activity and allows up to 15 seconds for the start-up chain to reach
     * MainActivity.
     */
    private static MainActivity openMain() {
        Screens.start(SplashActivity.class, new Intent());
        Intent next = Screens.nextStarted(15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = (MainActivity) Screens.follow(next);
        Screens.idle(3000);
        // Robolectric's getNextStartedActivity removes each intent it returns. This loop drains
        // every further start, leaving the queue empty for the test's next nextStarted call.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start-up chain's login sheet is not followed here
        }
        return main;
    }

    private static CourseFragment openCourses() {
        // These are the same steps as the start of the course tab test, which repeats them inline
        // because it also needs the MainActivity for screenshots.
        MainActivity main = openMain();
        main.findViewById(com.teldevio.jkskl.R.id.navigation_courses).performClick();
        Screens.idle(2000);
        return (CourseFragment) main.findFragment(CenterFragment.class).getChildFragmentManager().findFragmentByTag(CourseFragment.TAG);
    }

    private static CourseListFragment listPage(CourseFragment course, int tab) {
        // The tab is selected before its pager item is taken, so the page is shown. The wait needs
        // both an adapter and at least one row, so an empty list times out after 5 seconds.
        course.tabLayout.getTabAt(tab).select();
        CourseListFragment page = (CourseListFragment) ((BaseViewPagerAdapter) course.viewPager.getAdapter()).getItem(tab);
        waitUntil(() -> page.adapter != null && page.adapter.getDataSize() > 0, 5000);
        Screens.idle(500);
        return page;
    }

    private static List<Long> ids(CourseListFragment page) {
        List<Long> ids = new java.util.ArrayList<>();
        // Ids keep the adapter's order, so the equality checks on these lists check order too.
        for (BeanCourse c : page.adapter.getData()) ids.add(c.getId_());
        return ids;
    }

    /** Opens a route as the app's route links do (banners, cards) and follows it into its host. */
    private static Activity openRoute(String link, PageRoute route) {
        PageRoute.openRoute(RuntimeEnvironment.getApplication(), link);
        Intent next = Screens.nextStarted(1000);
        // The showType route is checked before following, so a link that resolves to another page
        // fails here.
        assertEquals(route, next.getSerializableExtra("showType"));
        Activity page = Screens.follow(next);
        Screens.idle(2000);
        return page;
    }

    /**
     * Returns the first holder of the given type in list order. Each position is scrolled to and
     * given 100ms to bind before lookup, and if none matches it throws AssertionError.
     */
    private static <T extends RecyclerView.ViewHolder> T holder(View root, Class<T> type) {
        RecyclerView rv = find(root, RecyclerView.class);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Screens.idle(100);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (type.isInstance(h)) return type.cast(h);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends RecyclerView.ViewHolder> T holderAt(RecyclerView rv, int position, Class<T> type) {
        rv.scrollToPosition(position);
        Screens.idle(100);
        // Unlike holder, a row of another type throws ClassCastException here, and an unbound
        // position returns null.
        return type.cast(rv.findViewHolderForAdapterPosition(position));
    }

    private static void tapRowWithText(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Screens.idle(100);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // h can be null when a row did not bind in time. Such rows are passed over, not
            // tapped.
            if (h != null && texts(h.itemView).contains(text)) {
                View tap = h.itemView.findViewById(R.id.layout);
                (tap != null ? tap : h.itemView).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> texts(View root) {
        List<String> out = new CopyOnWriteArrayList<>();
        // Gathers the text of every TextView with non-empty text, depth first and in child order.
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the first view of the type, the root included, or null.
        // Callers use the result at once, so a missing view fails as a NullPointerException.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }


    /** The course as the server now holds it. */
    private static JSONObject course(long id) {
        // onlyIds narrows the list to one id, so entry 0 is that course. An empty data array makes
        // getJSONObject(0) throw instead of returning null.
        JSONArray list = post("apiCourse.php", "jkCourse.getList", "onlyIds", String.valueOf(id)).getJSONArray("data");
        return list.getJSONObject(0);
    }

    private static JSONArray comments(long courseId) {
        // Returns the server's comment array for the course as it comes back, and callers index
        // into it directly.
        return post("apiCourse.php", "jkCourse.getListComment", "courseId", String.valueOf(courseId)).getJSONArray("data");
    }

}
