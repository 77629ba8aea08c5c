/*
 * Drives WelComeActivity under Robolectric through its first-launch agreement dialog. Agreeing
 * must store the IS_AGREE preference, start MainActivity and finish, and a later launch must go
 * straight to MainActivity without showing the dialog again. The second test follows the two
 * clickable spans in the dialog's message: one leads to UserAgreementActivity, whose scroll view
 * shows the user_agreement string, and the other leads to a view intent for the privacy page.
 */
package com.obnezo.hshealth.obnezo_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnezo.hshealth.obnezo_health.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

    /**
     * Takes the most recently shown dialog and asserts its title. If some other dialog came last,
     * the test fails here instead of at a confusing later step.
     */
    private static Dialog agreementDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("服务协议", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        return dialog;
    }

    @Test
    public void agreeStoresTheFlagAndALaterLaunchSkipsTheDialog() {
        WelComeActivity first = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ViewGroup buttons = agreementDialog().findViewById(R.id.btn_container);
        // The agree button is taken as the second child of the button row. Its text is checked
        // next, so a reordered layout fails that assertion instead of clicking the wrong button.
        Button agree = (Button) buttons.getChildAt(1);
        assertEquals("同意", agree.getText().toString());

        agree.performClick();

        assertTrue(Pref.getBoolean("IS_AGREE", false));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        WelComeActivity later = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        // Across both launches only one dialog was shown, which proves that the second launch
        // skipped it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void agreementLinksOpenTheUserAgreementAndThePrivacyPage() {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        TextView message = agreementDialog().findViewById(R.id.message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // The test relies on the first span opening the user agreement and the second opening the
        // privacy page.
        assertEquals(2, links.length);

        links[0].onClick(message);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        // The page's content holds a scrolling container, and its first child is the TextView with
        // the agreement text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.user_agreement), ((TextView) scroll.getChildAt(0)).getText().toString());
        assertTrue(page.getString(R.string.user_agreement).startsWith("用户协议"));

        links[1].onClick(message);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The privacy link does not start an activity of the app. It fires a plain ACTION_VIEW
        // intent on a web address.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.app-vendor.example/2023/06/27/privacy-policy/", privacy.getDataString());
    }
}
