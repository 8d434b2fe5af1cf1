/*
 * Checks that MsgBaseBean.parseData reads its JSON data into the field that matches the message
 * type, and returns false for empty data or a value of the wrong kind.
 */
package com.obbelor.driver.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgBaseBeanTest {

    /**
     * Sets the type and data, asserts parseData's result, then returns the bean so its fields can
     * be checked.
     */
    private static MsgBaseBean parsed(String type, String data, boolean ok) {
        MsgBaseBean bean = new MsgBaseBean();
        bean.setType(type);
        bean.setData(data);
        assertEquals(ok, bean.parseData());
        return bean;
    }

    @Test
    public void fillsTheFieldOfItsType() {
        assertEquals("7", parsed(MsgType.Dri.NewOrder, "{\"id\":\"7\"}", true).orderInfo.getId());
        MsgBaseBean scan = parsed(MsgType.Dri.SCAN_CODE_SUCCESS, "{\"shareRouteId\":12,\"mobileEndNo\":\"3456\"}", true);
        assertEquals(12, scan.shareRouteId);
        assertEquals("3456", scan.mobileEndNo);
        MsgBaseBean pay = parsed(MsgType.Dri.PayOrder, "{\"orderId\":\"9\",\"money\":12.5}", true);
        assertEquals(9, pay.payInfo.getOrderId());
        assertEquals(12.5, pay.payInfo.getMoney(), 0);
        assertEquals("http://x", parsed(MsgType.Dri.SysMsg, "{\"message\":\"m\",\"url\":\"http://x\"}", true).url);
    }

    @Test
    public void emptyOrBrokenDataFails() {
        parsed(MsgType.Dri.NewOrder, "", false);
        // An orderId that is not a number makes parsing fail.
        parsed(MsgType.Dri.PayOrder, "{\"orderId\":\"x\"}", false);
        // An unknown type parses without error but fills no order.
        assertNull(parsed("unknown", "{}", true).orderInfo);
    }
}
