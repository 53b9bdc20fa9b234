/*
 * Exercises the listener bridges and the root bridge by their numeric call codes under
 * Robolectric. recorder builds a dynamic proxy for any interface that appends each called method's
 * name and arguments to calls and returns null. Each test can therefore assert the exact sequence
 * of callbacks a bridge produced. Inputs go in as Action-built value sets keyed by slot index.
 * Each test checks which listener method a code picks and which slots it forwards. Koin's global
 * context is stopped after each test so none carries over.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Bundle
import bridgekit.proto.values.builder.impl.common.Action
import com.bykv.vk.openvk.api.proto.Bridge
import com.bykv.vk.openvk.api.proto.Caller
import com.bykv.vk.openvk.api.proto.EventListener
import com.bykv.vk.openvk.api.proto.ValueSet
import com.bytedance.sdk.openadsdk.s.qp
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.bytedance.sdk.openadsdk.rb.s.s.s.a as PlayAgainBridge
import com.bytedance.sdk.openadsdk.rb.s.s.s.s as RewardBridge
import com.bytedance.sdk.openadsdk.s.a as Router
import com.bytedance.sdk.openadsdk.vc.s.s.s.s as DislikeBridge

@RunWith(RobolectricTestRunner::class)
class PangleBridgesTest {
    private val calls = mutableListOf<List<Any?>>()

    /**
     * The handler always returns null, so a proxied method with a primitive return type would
     * throw if called. The tests only reach methods whose results are void or objects.
     */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += listOf(m.name) + (args?.toList() ?: emptyList())
            null
        } as T

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun rewardBridgeDispatchesEachTypeWithItsSlots() {
        val bridge = RewardBridge(recorder<TTRewardVideoAd.RewardAdInteractionListener>())
        val bundle = Bundle()
        // The eight codes are sent in order with identical slots, so the listener calls line up
        // one to one with the assertion below. Slot 2 holds a Bundle only for 121107, whose
        // callback takes one, and a string for the rest.
        for (type in 121101..121108) {
            val slot2 = if (type == 121107) bundle else "coin"
            bridge.call(type, Action.create().put(0, true).putInt(1, 10).put(2, slot2).putInt(3, 4).put(4, "msg").build(), Void::class.java)
        }
        // Only the verify and arrived callbacks carry slots: verify forwards slots 0 to 4, and
        // arrived forwards slots 0 to 2. The other six ignore the value set.
        assertEquals(listOf(listOf("onAdShow"), listOf("onAdVideoBarClick"), listOf("onAdClose"), listOf("onVideoComplete"),
            listOf("onVideoError"), listOf("onRewardVerify", true, 10, "coin", 4, "msg"),
            listOf("onRewardArrived", true, 10, bundle), listOf("onSkippedVideo")), calls)
    }

    @Test
    fun playAgainCallbackAnswersThroughTheBridge() {
        var callback: TTRewardVideoAd.RewardAdPlayAgainController.Callback? = null
        // The lambda receives the count from slot 0 and a callback. The test keeps the callback so
        // it can answer later, as the host would.
        val bridge = PlayAgainBridge { count, cb -> calls += listOf("condition", count); callback = cb }
        bridge.call(122101, Action.create().putInt(0, 3).put(1, recorder<Bridge>()).build(), Void::class.java)
        val bundle = Bundle()
        // The answer must go back through the Bridge given in slot 1, as a call with code 123101
        // whose value set holds this same Bundle instance in slot 0.
        callback!!.onConditionReturn(bundle)
        assertEquals(listOf("condition", 3), calls[0])
        assertEquals(listOf("call", 123101), calls[1].take(2))
        assertSame(bundle, (calls[1][2] as ValueSet).objectValue(0, Bundle::class.java))
    }

    @Test
    fun dislikeBridgeDispatchesShowSelectCancel() {
        val bridge = DislikeBridge(recorder<TTAdDislike.DislikeInteractionCallback>())
        val set = Action.create().putInt(0, 2).put(1, "不感兴趣").put(2, true).build()
        // One value set serves all three codes; only the select code forwards its slots, as the
        // int, the text and the boolean.
        for (type in 244101..244103) bridge.call(type, set, Void::class.java)
        assertEquals(listOf(listOf("onShow"), listOf("onSelected", 2, "不感兴趣", true), listOf("onCancel")), calls)
    }

    @Test
    fun rootBridgeAnswersRoutesAndReportsAppState() {
        val root = qp.s()
        val app = RuntimeEnvironment.getApplication()
        TTAppContextHolder.setContext(app)
        // Code 2 returns the root itself, and code 3 returns the context set just above, so the
        // holder must be filled before asking.
        assertSame(root, root.call(2, Action.EMPTY, Any::class.java))
        assertSame(app, root.call(3, Action.EMPTY, Any::class.java))
        val caller = recorder<Caller>()
        // Once the router is installed, code 6 is forwarded unchanged to the Caller that the
        // router gives for id 4, with its value set and return type. Code 10 returns the Caller
        // for the id in slot 0.
        root.s(Router { id -> if (id == 4) caller else null })
        root.call(6, Action.EMPTY, String::class.java)
        assertEquals(listOf("call", 6, Action.EMPTY, String::class.java), calls.single())
        assertSame(caller, root.call(10, Action.create().putInt(0, 4).build(), Any::class.java))

        // Code 9 registers the EventListener from slot 0. Activity start and stop then reach it as
        // events 1 and 0 with a null value set. calls is compared after dropping the earlier
        // forwarded call.
        root.call(9, Action.create().put(0, recorder<EventListener>()).build(), Void::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        root.a().onActivityStarted(activity)
        root.a().onActivityStopped(activity)
        assertEquals(listOf(listOf("onEvent", 1, null), listOf("onEvent", 0, null)), calls.drop(1))
        assertEquals(5, root.values().intValue(10000))
    }
}
