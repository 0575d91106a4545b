/*
 * Registers the two activity routes of the "wallet" path group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw.WithDrawActivity;
import com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw.WithDrawResultActivity;

import java.util.Map;

/** Route table of group "wallet", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$wallet implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The paths spell "Withdraw" with a lower-case d while the classes are
        // WithDrawResultActivity and WithDrawActivity; navigation uses the path spelling, and
        // "/wallet/WithdrawActivity" is distinct from the "mine" table's "/mine/WithdrawActivity".
        atlas.put("/wallet/WithdrawResultActivity", RouteMeta.build(RouteType.ACTIVITY, WithDrawResultActivity.class, "/wallet/WithdrawResultActivity", "wallet", null, -1, Integer.MIN_VALUE));
        atlas.put("/wallet/WithdrawActivity", RouteMeta.build(RouteType.ACTIVITY, WithDrawActivity.class, "/wallet/WithdrawActivity", "wallet", null, -1, Integer.MIN_VALUE));
    }
}
