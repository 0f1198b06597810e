/*
 * Runs AdvertisementActivity against the server's /api/advert records, reading the image request
 * it makes through the shared ImageLoader and the intent it starts. With adverts, the test checks
 * the first record's picture, the countdown, and a tap that opens LinkBannerActivity with the
 * advert's title and link. With no adverts, taps do nothing and skip still leads to login.
 */
package ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.waitFor;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evderen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StandInServer;
import mine.LoginActivity;
import ui.schoolmotto.LinkBannerActivity;

/**
 * The advert splash: the first advert's picture and countdown, and its link page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    @After
    public void tearDown() {
        // The ImageLoader is one shared instance, so a pause left behind would hold back image
        // loads in later tests.
        ImageLoader.getInstance().resume();
    }

    @Test
    public void advertShowsFirstPictureAndOpensItsLink() {
        StandInServer server = server();
        Map<String, Object> advert = server.records("/api/advert").get(0);
        // keeps the picture request pending so the screen's request can be read
        ImageLoader.getInstance().pause();
        AdvertisementActivity screen = start(AdvertisementActivity.class, new Intent().putExtra("Type", "4"));
        ImageView picture = (ImageView) screen.findViewById(R.id.iv_advertisement);
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(picture) != null);
        // the loader names a request by the picture's address and the view's size
        String request = ImageLoader.getInstance().getLoadingUriForView(picture);
        // Cutting the request after its last underscore leaves the address, which must be the
        // server's base address plus the record's picUrl.
        assertEquals("http://127.0.0.1:18080" + advert.get("picUrl"), request.substring(0, request.lastIndexOf('_')));
        // The countdown starts at 5 seconds.
        waitFor(() -> "跳过（5s)".equals(text(screen, R.id.tv_skip)));

        picture.performClick();
        LinkBannerActivity page = start(LinkBannerActivity.class, started(screen));
        assertEquals(advert.get("title"), text(page, R.id.text_title));
        assertEquals(advert.get("linkUrl"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void noAdvertAndNoTypeStillLeadToLogin() {
        // An empty advert list and a missing Type extra are the edge cases here.
        server().records("/api/advert").clear();
        AdvertisementActivity screen = start(AdvertisementActivity.class, null);
        // a tap before the answer, and one on the empty list, open nothing
        screen.findViewById(R.id.iv_advertisement).performClick();
        waitFor(() -> "跳过（5s)".equals(text(screen, R.id.tv_skip)));
        screen.findViewById(R.id.iv_advertisement).performClick();
        screen.findViewById(R.id.tv_skip).performClick();
        // Skip is the only click in this test that starts a screen.
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
