/*
 * Launches OrderDetials directly with an Intent carrying a user id and an order parsed from JSON
 * with only its id set. Server.up() runs first so the screen's request has something to answer it.
 * The test waits for the title to fill from the reply, then checks title, state and price.
 */
package com.landetec.travel.activitys.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.landetec.travel.App;
import com.landetec.travel.R;
import com.landetec.travel.Server;
import com.landetec.travel.bean.OrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OrderDetials, the other copy of the order screen, opened by an Intent with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetialsCopyTest {

    @Test
    public void showsTheUsersOrderFromTheServer() {
        Server.up();
        // Gson fills only id; every other field keeps its default, so whatever the screen shows
        // must come from the server's reply.
        OrderBean.OrderData order = new Gson().fromJson("{\"id\":\"1\"}", OrderBean.OrderData.class);
        OrderDetials screen = App.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetials.class)
                .putExtra("user_id", "10001").putExtra("student_team", order));
        // The title stays empty until the reply arrives, so non-empty text marks the load as done.
        App.await(() -> !App.text(screen, R.id.tv_title).isEmpty());
        assertEquals("北京高校游学三日", App.text(screen, R.id.tv_title));
        assertEquals("已支付", App.text(screen, R.id.tv_state));
        assertEquals("¥1299", App.text(screen, R.id.tv_price));
    }
}
