package com.prinolio.shunxiu.mantenance.home.andriod

import android.os.Looper
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUrl
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.util.concurrent.TimeUnit

/**
 * The app's job tests run the real screens against the backend stand-in: one server for the
 * JVM (RetrofitClient reads its address once), reset to its seed before each test. Network calls
 * and main-thread hand-overs run in step with the test; delays, timers and intervals wait for
 * [advance].
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    companion object {
        /**
         * One server for the whole JVM, started on first use. Tests share it, so each test resets
         * it instead of starting another.
         */
        val server: BackendServer by lazy { BackendServer().start() }
    }

    val clock = TestScheduler()

    @Before
    fun startBackend() {
        // Reset first so every test starts from the same seed rows, whatever an earlier test added
        // or changed.
        server.reset()
        RxNetworkUrl.baseUrlCN = server.url()
        // Trampoline runs IO work on the calling thread, so a request has finished before the tap
        // that started it returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        // Computation work goes to the test clock, so delays and intervals fire only when advance
        // moves it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The default bus keeps sticky events across tests; without this, orderEvent could read an
        // order posted by an earlier test.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @After
    fun resetRx() {
        // Drop the handlers so this test's clock and trampolines don't carry over into the next
        // test.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun advance(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        // Idle after moving the clock so main-thread work posted by the fired timers has run
        // before the test asserts.
        idle()
    }

    /** Starts the test logged in as the user, as a login would leave the app. */
    fun login(userUuid: String = "u1") {
        AppPrefs.setToken(server.issueToken(userUuid))
        AppPrefs.setUserId(userUuid)
    }
}
