/*
 * Starts at the login screen's agreement checkbox, clicks the link span in its text, and opens the
 * web page screen with the intent that results. It checks that screen's title and the address it
 * loads, fetches that address over HTTP to confirm the page is served, and then checks that the
 * back button closes the screen.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user agreement, opened from the link in the login screen's checkbox text. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void agreementLinkOnLoginOpensThePageUnderItsTitle() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox box = (CheckBox) login.findViewById(R.id.is_allow_protocol);
        // Collects every URLSpan over the whole checkbox text; the first one is the agreement
        // link.
        URLSpan[] links = ((Spanned) box.getText()).getSpans(0, box.getText().length(), URLSpan.class);
        // The link runs from where the span starts to the end of the text.
        assertEquals("《用户协议和隐私政策》", box.getText().subSequence(((Spanned) box.getText()).getSpanStart(links[0]), box.getText().length()).toString());
        // Calls the span's onClick directly, in place of a tap on the text.
        links[0].onClick(box);
        Intent intent = Screen.next(login);
        assertEquals("LoginProtocolAction", intent.getAction());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("示例出租车用户协议和隐私政策", Screen.text(page, R.id.web_view_title));
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The web view was asked to load the page at this path.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/mobile/userItem.jsp"));
        // The page at that address, on the back end replacement.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertTrue(c.getContentType().startsWith("text/html"));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the scanner read the whole stream as one token.
            assertTrue(s.useDelimiter("\\A").next().contains("<title>用户协议和隐私政策</title>"));
        }
        page.findViewById(R.id.web_view_back).performClick();
        // The back button closes the screen.
        assertTrue(page.isFinishing());
    }
}
