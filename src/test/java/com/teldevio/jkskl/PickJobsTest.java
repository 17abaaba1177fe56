/*
 * Robolectric tests of the vehicle, subject and city pick screen, reached from the splash on a
 * first run, directly through InitPickActivity.start(1), and from the home title. setUp resets
 * data and learning prefs, so each test begins with no stored pick. next waits for the following
 * started activity, checks its class and opens it; waitFor polls while the clock moves. Each test
 * checks the result in LearnPrefs and in the texts shown afterwards.
 */
package com.teldevio.jkskl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.module.base.module.main.InitPickActivity;
import com.jk.module.base.module.pickercity.ActivityPickerCity;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.AppConfig;
import app.bank.update.QuestionBankDialog;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.util2.VehicleType;

/**
 * Jobs A3 (first-run pick), A4 (city picker) and A5 (changing the pick later), driven from where
 * the app joins them, against the stand-in server (which locates the device in 杭州).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickJobsTest {

    /**
     * LearnPrefs.clearAll runs after the data reset, so no city, vehicle or subject survives; a5
     * stores its own city.
     */
    @Before
    public void setUp() {
        Screens.server();
        Screens.clearData();
        AppPrefs.setAgreeProtocol(true);
        AppPrefs.setUserId("1000000998");
        LearnPrefs.clearAll();
    }

    /**
     * Waits up to 15 s for the started intent. A wrong class fails before the activity is created.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = Screens.nextStarted(15000);
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(Screens.follow(intent));
    }

    /** Lets the clock and the server calls run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier done) {
        Screens.waitUntil(done, 10000);
    }

    /**
     * With the initial pick turned on, the splash routes to the pick screen in showType 0. The 2 s
     * idle lets the location lookup fill in the city.
     */
    @Test
    public void a3_firstRunPicksVehicleSubjectAndLocatedCityThenOpensMain() {
        AppConfig.setInitialPick(true);
        Screens.start(SplashActivity.class, new Intent());
        InitPickActivity pick = next(InitPickActivity.class);
        assertEquals(0, pick.showType);
        Screens.idle(2000);
        assertEquals("杭州", pick.cityButton.getText().toString());

        pick.findViewById(R.id.init_choose_bus).performClick();
        pick.findViewById(R.id.init_choose_km4).performClick();
        Screens.idle(500);
        Screens.shoot(pick, "pick_01_first_run");
        // Confirming stores bus, subject 4 and the located city, finishes the pick screen, and
        // starts MainActivity.
        pick.findViewById(R.id.btn_fixed).performClick();
        Screens.idle(100);

        assertEquals(VehicleType.bus, LearnPrefs.getCarTypeEnum());
        assertEquals(4, LearnPrefs.getKmType());
        assertEquals("杭州", LearnPrefs.getLearnCity());
        assertTrue(pick.isFinishing());
        Activity main = next(MainActivity.class);
        Screens.idle(3000);
        Screens.shoot(main, "pick_02_main_after_pick");
        // The home title joins the city and the vehicle name, so bus in 杭州 reads "杭州/客车".
        assertEquals("杭州/客车", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * showType 1 is the entry from start(1); its city button opens the picker.
     */
    @Test
    public void a4_cityPickerShowsLocatedHotAndAllCitiesAndSearchPicksOne() {
        InitPickActivity.start(1);
        InitPickActivity pick = next(InitPickActivity.class);
        Screens.idle(2000);
        pick.cityButton.performClick();
        ActivityPickerCity picker = next(ActivityPickerCity.class);
        Screens.idle(2000);
        List<String> texts = Screens.shoot(picker, "pick_03_city_picker");
        // The picker lists the located city, a hot list and an alphabetical list with letter
        // headers.
        assertTrue(texts.toString(), texts.containsAll(List.of("当前定位城市", "杭州", "热门城市", "上海", "全部城市", "B", "北京")));
        ListView all = picker.findViewById(R.id.list_view);
        assertTrue(all.getCount() > 10);

        ((EditText) picker.findViewById(R.id.pickercity_edit_search)).setText("shanghai");
        Screens.idle(100);
        ListView found = picker.findViewById(R.id.search_result);
        Screens.shoot(picker, "pick_04_city_search");
        assertEquals(1, found.getCount());
        // The clicked view comes from the adapter rather than the list's children.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Screens.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.shoot(dialog.getWindow().getDecorView(), "pick_05_city_switched");
        // Picking a city asks for confirmation first. Only tv_ok stores it, finishes the picker
        // and updates the pick screen's button.
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.idle(100);

        assertTrue(picker.isFinishing());
        assertEquals("上海", LearnPrefs.getLearnCity());
        assertEquals("上海", pick.cityButton.getText().toString());
    }

    /**
     * The city is written under the raw "learn_city" key, and the home title starts as "北京/小车".
     */
    @Test
    public void a5_homeTitleOpensThePickAndAChangedVehicleReachesHome() {
        LearnPrefs.INSTANCE.putString2("learn_city", "北京");
        Activity main = Screens.start(MainActivity.class, new Intent());
        Screens.idle(3000);
        // Waiting only 100 ms consumes at most one intent started during start-up.
        Screens.nextStarted(100); // drops whatever the main's start-up opened
        TextView title = main.findViewById(R.id.tv_title);
        assertEquals("北京/小车", title.getText().toString());

        title.performClick();
        InitPickActivity pick = next(InitPickActivity.class);
        // Reached from the title, the pick screen runs in showType 1 with the subject row hidden.
        assertEquals(1, pick.showType);
        Screens.idle(1000);
        Screens.shoot(pick, "pick_06_change_later");
        assertEquals("北京", pick.cityButton.getText().toString());
        assertEquals(View.GONE, pick.findViewById(R.id.init_choose_km).getVisibility());
        pick.findViewById(R.id.init_choose_truck).performClick();
        pick.findViewById(R.id.btn_fixed).performClick();
        // Changing the vehicle brings up the bank update dialog. Tapping its button downloads the
        // bank, and the pick screen finishes after that.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QuestionBankDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        Screens.shoot(update.getWindow().getDecorView(), "pick_07_bank_update");
        update.findViewById(R.id.btn_fixed).performClick();
        waitFor(pick::isFinishing);

        // The dialog's view is read again after the pick screen has finished, to see its completed
        // text.
        List<String> texts = Screens.shoot(update.getWindow().getDecorView(), "pick_08_bank_updated");
        assertTrue(texts.toString(), texts.contains("题库更新完成"));
        assertEquals(VehicleType.truck, LearnPrefs.getCarTypeEnum());
        assertEquals("北京", LearnPrefs.getLearnCity());
        // The same title view on main now reads "北京/货车".
        assertEquals("北京/货车", title.getText().toString());
    }
}
