/*
 * Robolectric test that drives the app from its start screen to CarActivity with the App helpers
 * and checks the WebView through its shadow: the URL it loads, the page that URL returns over the
 * network, the loading label and visibility as progress moves from 40 to 100, and that a search
 * link is loaded in the same view rather than handed elsewhere.
 */
package com.cyleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.landetec.travel.App;
import com.landetec.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Bus tickets: the shop tab's tile opens the bus page of the program's own host, with its loading percentage. */
@RunWith(RobolectricTestRunner.class)
public class BusTicketsTest {

    @Test
    public void theBusPageLoadsAndItsSearchStaysInTheScreen() throws Exception {
        // App.next yields the activity the tap started, here CarActivity.
        App.click(App.start(), R.id.ll_qichepiao);
        CarActivity car = App.next();
        assertEquals("汽车票", App.text(car, R.id.tv_c_title));
        WebView web = car.findViewById(R.id.wb_car);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://if.travel-app.example/ticket/bus/index", page.getLastLoadedUrl());
        // fetch reads the real page, so this checks the served HTML as well as the URL.
        assertTrue(fetch(page.getLastLoadedUrl()).contains("<form action=\"index\""));

        page.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals("加载中。。。\n40%", App.text(car, R.id.wb_loading));
        // Below 100 percent the label shows the progress and the page stays INVISIBLE.
        assertEquals(View.INVISIBLE, web.getVisibility());
        page.getWebChromeClient().onProgressChanged(web, 100);
        App.await(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, car.findViewById(R.id.wb_loading).getVisibility());

        // the page's search form: its result opens in the same view, with the runs between the two places
        String search = page.getLastLoadedUrl() + "?from=%E5%8C%97%E4%BA%AC&to=%E5%A4%A9%E6%B4%A5";
        // true means the client handled the URL itself; the last loaded URL then equals the
        // search, so the result stays in this view.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, search));
        assertEquals(search, page.getLastLoadedUrl());
        String runs = fetch(search);
        assertTrue(runs, runs.contains("北京—天津") && runs.contains("六里桥长途站") && runs.contains("赵公口长途站"));
        // The results must be limited to the requested pair of places.
        assertTrue(!runs.contains("承德"));
    }

    /**
     * Reads the whole body as UTF-8; try-with-resources closes the stream even when reading fails.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
