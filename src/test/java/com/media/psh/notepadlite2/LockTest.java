/*
 * Robolectric tests of the PIN lock. They cover setting and clearing a PIN with the drawer switch
 * through PinActivity, the lock screen on a fresh start, and locking the editors after time away.
 * They also cover the single skip after a theme-change restart, and the security dialog and about
 * screen. enter types digits on whichever pad is shown and presses enter. Time away is simulated
 * by moving the stored timerTimeOut back and idling the main looper.
 */
package com.media.psh.notepadlite2;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.Switch;
import android.widget.TextView;

import com.media.psh.notepadlite2.Tools.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private static void enter(Activity activity, String digits) {
        int[] ids = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};
        for (char digit : digits.toCharArray()) {
            // Subtracting '0' turns a digit character into its button index: '3' selects ids[3],
            // R.id.b3.
            Ui.click(activity, ids[digit - '0']);
        }
        Ui.click(activity, R.id.benter);
    }

    private static String numbar(Activity activity) {
        return ((TextView) activity.findViewById(R.id.numbar)).getText().toString();
    }

    private static MainActivity start() {
        // setup runs the full create, start and resume sequence, so whatever the start does with
        // the stored PIN has happened before the test checks.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void drawerSwitchSetsAPinEnteredTwiceOfThreeDigitsOrMore() {
        MainActivity activity = Ui.launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The switch is the action view of the nav_pin menu item, not a separate view in the
        // layout.
        Switch pinSwitch = nav.getMenu().findItem(R.id.nav_pin).getActionView().findViewById(R.id.mySwitchr);
        pinSwitch.performClick();
        PinActivity pin = Ui.next(activity, PinActivity.class);

        enter(pin, "12");
        // Two digits are refused, and the test clears the field before the next try.
        assertEquals("At least 3 digits", Ui.toast());
        Ui.click(pin, R.id.bclear);
        enter(pin, "123");
        assertEquals("Enter the PIN again", Ui.toast());
        enter(pin, "124");
        assertEquals("The PINs differ, enter it again", Ui.toast());
        // Until both entries match, lockPassword stays "0", the value these tests use for no PIN.
        assertEquals("0", Pref.getPref(pin, "lockPassword"));
        enter(pin, "123");
        assertEquals("PIN set", Ui.toast());
        assertEquals("123", Pref.getPref(pin, "lockPassword"));
        assertTrue(pin.isFinishing());

        // Clicking the switch again turns the PIN off and stores "0" back.
        pinSwitch.performClick();
        assertEquals("0", Pref.getPref(activity, "lockPassword"));
    }

    @Test
    public void freshStartWithAPinAsksForItAndRefusesAWrongOne() {
        Pref.setPref(RuntimeEnvironment.getApplication(), "lockPassword", "123");
        MainActivity activity = start();
        // With a PIN stored, a fresh start is expected to finish MainActivity and open
        // LockActivity instead.
        assertTrue(activity.isFinishing());
        LockActivity lock = Ui.next(activity, LockActivity.class);

        enter(lock, "321");
        assertEquals("Wrong PIN", Ui.toast());
        // A refused PIN empties the field and keeps the lock screen open.
        assertEquals("", numbar(lock));
        assertFalse(lock.isFinishing());

        enter(lock, "123");
        assertTrue(lock.isFinishing());
        long now = System.currentTimeMillis() / 1000;
        // The stored timeout is expected within 5 seconds of now, which leaves room for the test's
        // own running time.
        assertTrue(now - Long.parseLong(Pref.getPref(lock, "timerTimeOut")) < 5);
        // The MainActivity started by the unlock does not lock again, because timerTimeOut has
        // just been refreshed.
        assertFalse(Ui.next(lock, MainActivity.class).isFinishing());
    }

    /** The wall clock moves on 6 minutes from the last refresh, while the running timers tick. */
    private static void sixMinutesPass() {
        // Moving the stored time back by 360 seconds makes the last refresh look 6 minutes old.
        // Idling the looper for 6 minutes lets any posted timers run over the same span.
        Pref.setPref(RuntimeEnvironment.getApplication(), "timerTimeOut", String.valueOf(System.currentTimeMillis() / 1000 - 360));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
    }

    @Test
    public void theEditorsAskForThePinAfterTimeAwayButNotAfterTimeSpentWriting() {
        Pref.setPref(RuntimeEnvironment.getApplication(), "lockPassword", "123");
        // A fresh timeout lets MainActivity start without locking.
        Pref.setPref(RuntimeEnvironment.getApplication(), "timerTimeOut", String.valueOf(System.currentTimeMillis() / 1000));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drops what MainActivity started during setup, so the next started activity is the one
        // the fab opens.
        shadowOf(main.get()).clearNextStartedActivities();
        Ui.click(main.get(), R.id.fab);
        main.pause().stop();
        ActivityController<AddActivity> add = Robolectric.buildActivity(AddActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // The six minutes pass while AddActivity is in front and in use. Saving and then returning
        // to MainActivity is expected not to lock.
        sixMinutesPass();
        Ui.type(add.get(), R.id.title, "Milk");
        Ui.menu(add.get(), R.id.action_save);
        add.pause();
        main.restart().resume();
        assertFalse(main.get().isFinishing());

        add.stop();
        main.pause().stop();
        for (Class<? extends Activity> editor : Arrays.asList(AddActivity.class, AddActivityFile.class)) {
            // Each editor is sent to the background, six minutes pass, and on its return it is
            // expected to finish and start LockActivity.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(editor).setup().pause().stop();
            sixMinutesPass();
            screen.restart().resume();
            assertTrue(screen.get().isFinishing());
            Ui.next(screen.get(), LockActivity.class);
        }
    }

    @Test
    public void restartAfterAThemeChangeSkipsTheLockOnlyOnce() {
        Pref.setPref(RuntimeEnvironment.getApplication(), "lockPassword", "123");
        // reloadApp set to "1" lets the first start skip the lock. The second start locks again,
        // so the skip is used up after one start.
        Pref.setPref(RuntimeEnvironment.getApplication(), "reloadApp", "1");
        assertFalse(start().isFinishing());
        assertTrue(start().isFinishing());
    }

    @Test
    public void pinInfoDialogAndAbout() {
        MainActivity activity = Ui.launch();
        Ui.drawer(activity, R.id.nav_pin);
        // Choosing the nav_pin item itself, rather than its switch, is expected to show a Security
        // dialog whose message mentions the PIN.
        ShadowAlertDialog dialog = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Security", dialog.getTitle().toString());
        assertTrue(dialog.getMessage().toString().contains("PIN"));

        Ui.drawer(activity, R.id.nav_about);
        AboutActivity about = Ui.next(activity, AboutActivity.class);
        assertEquals("Notepad 1.0", ((TextView) about.findViewById(R.id.text)).getText().toString());
    }
}
