/*
 * Calls the city-list request directly and checks the MessageBean it delivers, once with the test
 * server up and once with it stopped. fetch routes BaseRequest's callback into an AtomicReference,
 * sends city_id 0 with a tag, and waits until a reply is set. The tag comes back in the bean,
 * which lets a reply be matched to its call.
 */
package com.landetec.travel.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.landetec.travel.Server;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.request.activity.ActivityRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CityListRequestTest {

    private MessageBean fetch() {
        AtomicReference<MessageBean> reply = new AtomicReference<>();
        // The callback may arrive on another thread, so the AtomicReference makes the reply
        // visible to the waiting test.
        BaseRequest.setIcall(reply::set);
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", "0");
        ActivityRequest.getCityList(params, "all_city_coe");
        Server.await(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void cityListComesFromTheServer() {
        Server.up();
        MessageBean bean = fetch();
        assertEquals("0", bean.state);
        assertEquals("all_city_coe", bean.tag);
        assertTrue(bean.cityBean.hotCity.size() > 0);
        boolean beijing = false;
        for (HomeCityBean city : bean.cityBean.allCity) {
            beijing |= "北京市".equals(city.area_name);
        }
        assertTrue(beijing);
    }

    @Test
    public void serverDownGivesMinusOne() {
        Server.up();
        // The server is restarted in finally, so a failing assertion cannot leave it stopped for
        // later tests; while it is down the bean carries state -1 and no city data.
        ReplacementServer.stop();
        try {
            MessageBean bean = fetch();
            assertEquals("-1", bean.state);
            assertNull(bean.cityBean);
        } finally {
            ReplacementServer.start();
        }
    }
}
