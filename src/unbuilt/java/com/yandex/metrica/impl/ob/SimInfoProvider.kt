/*
 * Reads the active SIM subscriptions from the telephony SubscriptionManager and turns each one
 * into a SimSubscription with country and network codes, a roaming flag and the carrier name.
 */
package com.yandex.metrica.impl.ob

import android.annotation.TargetApi
import android.content.Context
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import com.yandex.metrica.DoNotInline

@TargetApi(23)
@DoNotInline
internal object SimInfoProvider {

    /**
     * If the service call returns a null list, the result is an empty list, never null.
     */
    @JvmStatic
    fun getActiveSubscriptions(context: Context?): List<SimSubscription?> =
        (SystemServiceHelper.callSystemService(
            { subscriptionManager: SubscriptionManager -> subscriptionManager.activeSubscriptionInfoList },
            context,
            Context.TELEPHONY_SUBSCRIPTION_SERVICE,
            "getting active subcription info list",
            "SubscriptionManager"
        ) as List<SubscriptionInfo>?)?.let { list ->
            list.map {
                // From API 29 the codes come through SubscriptionInfoApi29Helper, and on earlier
                // levels from the integer mcc and mnc getters; roaming is true only when
                // dataRoaming equals 1.
                SimSubscription(
                    if (SystemServiceHelper.isApiLevelAtLeast(29)) SubscriptionInfoApi29Helper.getMcc(it) else it.mcc,
                    if (SystemServiceHelper.isApiLevelAtLeast(29)) SubscriptionInfoApi29Helper.getMnc(it) else it.mnc,
                    it.dataRoaming == 1,
                    it.carrierName?.toString()
                )
            }
        }.orEmpty()

}
