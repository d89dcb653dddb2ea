/*
 * Exposes the policy screens through the PolicyService interface and registers them under
 * RouterPath.POLICY_SERVER_PATH, so callers can reach them by route instead of by class. Each
 * override only passes the Context to a screen's static launcher and keeps no state.
 */
package com.galtenix.policy.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context
import com.galtenix.base.component.policy.PolicyService
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.policy.ui.PolicyMainActivity
import com.galtenix.policy.ui.PolicyMainSlidActivity
import com.galtenix.policy.ui.PolicyStartActivity
import com.galtenix.policy.ui.SafetyWarningSlidActivity

@Route(path = RouterPath.POLICY_SERVER_PATH)
class PolicyServiceImpl : PolicyService {
    override fun startPolicyMainAct(context: Context,from: Int) {
        PolicyMainActivity.startAction(context,from)
    }

    /**
     * Opens PolicyStartActivity, the screen that presents the consent dialog, not a separate
     * warning screen.
     */
    override fun startSafetyWarningAct(context: Context) {
        PolicyStartActivity.startAction(context)
    }

    override fun startSafetyWarningSlidAct(context: Context) {
        SafetyWarningSlidActivity.actionStart(context)
    }

    override fun startPolicyMainSlidActivity(context: Context) {
        PolicyMainSlidActivity.startAction(context)
    }

    override fun init(context: Context) {
        LogUtil.i("PolicyServiceImpl init")
    }
}
