/*
 * Drives the Setup screen as a user does. It is reached from MainActivity's menu, which finishes
 * MainActivity, and its back starts MainActivity again. Each recorded intent is built into an
 * activity by hand. Every setting dialog writes prefs on its button or radio click, and the tests
 * read the values back from prefs and from the MainActivity that back starts.
 */
package com.zennebex.speedradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SetupTest extends AppTest {

    /** Opens Setup from MainActivity's menu, as a user does. */
    private Setup openSetup() {
        MainActivity main = startMain();
        clickMenu(main, R.id.setup);
        assertTrue(main.isFinishing());
        Intent intent = nextStarted();
        assertEquals(Setup.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Setup.class, intent).setup().get();
    }

    /** Setup's back, then the MainActivity that it starts. */
    private MainActivity back(Setup setup) {
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private Dialog open(Setup setup, int id) {
        setup.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void datePickerAndTimePickerAreStoredAndShownOnTheMainScreen() {
        Setup setup = openSetup();
        DatePickerDialog date = (DatePickerDialog) open(setup, R.id.datepick);
        // The picker's month is zero-based: January 31, 2025 is passed as 2025, 0, 31 and stored
        // as month 1.
        date.updateDate(2025, 0, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog time = (TimePickerDialog) open(setup, R.id.timelyout);
        time.updateTime(13, 7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pickers' queued button handlers before prefs are read.
        idle();
        assertEquals(1, prefs.getMonth());

        MainActivity main = back(setup);
        // Date and time are shown without zero padding, so 31-1-2025 and 13:7.
        assertEquals("31-1-2025", text(main.findViewById(R.id.dateformat)));
        assertEquals("13:7", text(main.findViewById(R.id.timeformat)));
    }

    @Test
    public void speedAndLimitAreStoredAsTypedAndRelabelTheOverlay() {
        Setup setup = openSetup();
        Dialog speed = open(setup, R.id.speed);
        ((EditText) speed.findViewById(R.id.editspeed)).setText("120");
        // The dialog's save control shares the id R.id.speed with the Setup button that opened it,
        // so it is looked up in the dialog.
        speed.findViewById(R.id.speed).performClick();
        Dialog limit = open(setup, R.id.limit);
        ((EditText) limit.findViewById(R.id.editlimit)).setText("");
        limit.findViewById(R.id.limitsave).performClick();

        assertEquals("120", prefs.getSpeed());
        // speedset and limitset are static views on MainActivity, relabelled at once even though
        // it was finished.
        assertEquals("120", text(MainActivity.speedset));
        assertEquals("", prefs.getLimit());
        assertEquals("", text(MainActivity.limitset));
    }

    @Test
    public void unitMphIsStoredAndShownByTheNextMainScreen() {
        Setup setup = openSetup();
        Dialog unit = open(setup, R.id.unit);
        unit.findViewById(R.id.radio_mph).performClick();
        unit.findViewById(R.id.okbt).performClick();
        // Mph is stored as kmp 0, and the MainActivity that back starts shows it.
        assertEquals(0, prefs.getKmp());

        assertEquals("Mph", text(back(setup).findViewById(R.id.kmh)));
    }

    @Test
    public void blackAndWhiteOrColoredIsStored() {
        Dialog dialog = open(openSetup(), R.id.blackandwhite);
        // Each radio writes on its own click, with no confirm button: colored gives 0 and black
        // gives 1.
        dialog.findViewById(R.id.radio_colored).performClick();
        assertEquals(0, prefs.getBlackwhite());
        dialog.findViewById(R.id.radio_black).performClick();
        assertEquals(1, prefs.getBlackwhite());
    }
}
