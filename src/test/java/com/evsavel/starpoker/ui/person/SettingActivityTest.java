/*
 * Three independent checks on the settings screens. The first taps the sound switch and expects
 * Data.soundVolume to change and the first entry of the stored game settings to match it. It then
 * taps the disclaimer and checks that the started page shows discimer_content. The other two use
 * ReportActivity: a report of blanks only is refused with a toast. After 101 letters typed one at
 * a time, appending another 101 at once leaves the text unchanged.
 */
package com.evsavel.starpoker.ui.person;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Settings switch the sound and open the disclaimer page; a report needs some text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class SettingActivityTest {

    @Test
    public void switchesSoundAndOpensTheDisclaimer() throws Exception {
        // A user id is set before the screen is built.
        Data.setUserId(1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Only a change is asserted, so the check holds whichever state the switch starts in.
        int before = Data.soundVolume;
        settings.findViewById(R.id.tv_sound_switch).performClick();
        assertNotEquals(before, Data.soundVolume);
        // The saved setting must match the new in-memory volume.
        assertEquals(Data.soundVolume, MySharedPreferences.getGameSet(settings)[0]);

        settings.findViewById(R.id.tv_disclaimer).performClick();
        // nextStarted returns the intent fired by the disclaimer tap, and the page is built from
        // it.
        CommonHtmlTextActivity page = Robolectric.buildActivity(CommonHtmlTextActivity.class, nextStarted()).setup().get();
        assertEquals(settings.getString(R.string.discimer_content),
                ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void emptyReportIsRefused() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((EditText) report.findViewById(R.id.setting_activity_edit)).setText("   ");
        report.findViewById(R.id.setting_activity_summit).performClick();
        assertEquals(report.getString(R.string.report_txt_empty_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pasteAfterOverlongTypingKeepsTheTypedText() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        EditText edit = report.findViewById(R.id.setting_activity_edit);
        // 101 separate single-character appends, each its own edit.
        for (int i = 0; i < 101; i++) edit.append("a");
        // new String(new char[101]).replace('\0', 'b') yields 101 'b's, appended as one edit like
        // a paste.
        edit.append(new String(new char[101]).replace('\0', 'b'));
        // The typed 101 'a's stay and none of the pasted 'b's are kept.
        assertEquals(new String(new char[101]).replace('\0', 'a'), edit.getText().toString());
    }
}
