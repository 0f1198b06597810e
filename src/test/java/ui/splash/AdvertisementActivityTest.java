package ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StandInServer;
import testing.AppTestSupport;
import ui.schoolmotto.LinkBannerActivity;

/**
 * The advert splash: the first advert's picture and countdown, and its link page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    @After
    public void tearDown() {
        ImageLoader.getInstance().resume();
    }

    @Test
    public void advertShowsFirstPictureAndOpensItsLink() {
        StandInServer server = AppTestSupport.server();
        Map<String, Object> advert = server.records("/api/advert").get(0);
        // keeps the picture request pending so the screen's request can be read
        ImageLoader.getInstance().pause();
        final AdvertisementActivity screen = AppTestSupport.start(AdvertisementActivity.class, new Intent().putExtra("Type", "4"));
        final ImageView picture = (ImageView) screen.findViewById(R.id.iv_advertisement);
        AppTestSupport.waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(picture) != null);
        // the loader names a request by the picture's address and the view's size
        String request = ImageLoader.getInstance().getLoadingUriForView(picture);
        assertEquals("http://images.example:8080/child_image/" + advert.get("picUrl"), request.substring(0, request.lastIndexOf('_')));
        AppTestSupport.waitFor(() -> "跳过（5s)".equals(((TextView) screen.findViewById(R.id.tv_skip)).getText().toString()));

        picture.performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(LinkBannerActivity.class.getName(), link.getComponent().getClassName());
        LinkBannerActivity page = AppTestSupport.start(LinkBannerActivity.class, link);
        assertEquals(advert.get("title"), ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertEquals(advert.get("linkUrl"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
