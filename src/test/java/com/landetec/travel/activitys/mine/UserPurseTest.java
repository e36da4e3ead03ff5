/*
 * Logs the seeded account in and opens the wallet from the mine screen. It then waits for the
 * server's figures and checks the limit, both amounts and the account line before following the
 * bill link.
 */
package com.landetec.travel.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet: credit limit, available and spent from the server; on to the bills. */
@RunWith(RobolectricTestRunner.class)
public class UserPurseTest {

    @Test
    public void theWalletShowsTheServersFiguresAndLeadsToTheBills() {
        MainActivity main = Mine.login("13800000000");
        UserPurseActivity purse = Mine.open(main, R.id.user_purse);
        // Both conditions are needed because the amount view and the limit line each fill from the
        // reply, so checking only one could still find the other empty.
        App.await(() -> !App.text(purse, R.id.purse_credit_money).isEmpty() && App.text(purse, R.id.line_of_credit).contains("元"));
        assertEquals("信用额度: 5000元", App.text(purse, R.id.line_of_credit));
        assertEquals("￥3180", App.text(purse, R.id.purse_credit_money));
        // The two amounts add up to the limit: 3180 + 1820 = 5000.
        assertEquals("￥1820", App.text(purse, R.id.purse_residue_credit));
        assertEquals("账号: 13800000000", App.text(purse, R.id.user_account));
        // The bill button must start MyBillActivity.
        assertTrue(Mine.open(purse, R.id.purse_credit_order) instanceof MyBillActivity);
    }
}
