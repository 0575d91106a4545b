/*
 * Fills ResultActivity's four route fields from the intent that started it. ARouter's autowired
 * injection calls inject with the activity instance.
 */
package com.lormetra.xdoctor.ui.activity.receive.result;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResultActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast assumes the target is always a ResultActivity.
        ResultActivity substitute = (ResultActivity) target;
        // Each extra is read under the same key that ResultActivity.start writes. A missing extra
        // makes getStringExtra return null.
        substitute.backCrash = substitute.getIntent().getStringExtra("backCrash");
        substitute.orderId = substitute.getIntent().getStringExtra("orderId");
        substitute.doctorId = substitute.getIntent().getStringExtra("doctorId");
        substitute.patientId = substitute.getIntent().getStringExtra("patientId");
    }
}
