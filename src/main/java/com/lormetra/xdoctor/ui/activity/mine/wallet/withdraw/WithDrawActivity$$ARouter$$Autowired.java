/*
 * Copies the "balance" string extra of the launching Intent into the balance field of
 * WithDrawActivity when ARouter calls inject on that activity.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WithDrawActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    /**
     * Expects the object to be a WithDrawActivity, and the cast throws ClassCastException for
     * anything else.
     */
    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WithDrawActivity target = (WithDrawActivity) object;
        target.balance =
            target.getIntent().getStringExtra("balance");
    }
}
