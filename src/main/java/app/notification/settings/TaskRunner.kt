package app.notification.settings

import app.init.AdsInitializer
import alvirix.module.common.views_custom.AutoScrollViewPager
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.service.LocationService
import alvirix.weather.forecast.storm.radar.utils.AddressStorage as AddressUtils
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.LocationPermissionFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.PremiumContentFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.RadarFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UnitSettingsFragment
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater
import alvirix.weather.forecast.storm.radar.worker.OngoingNotificationScheduler
import alvirix.weather.forecast.storm.radar.worker.WorkerDailyPeriodic
import android.app.Activity
import android.os.Build
import android.os.Trace
import android.view.MotionEvent
import android.view.View
import androidx.activity.l_2
import androidx.activity.m
import androidx.activity.n_2
import androidx.compose.ui.platform.p0_2
import androidx.compose.ui.platform.q0_2
import androidx.compose.ui.platform.u_2
import androidx.lifecycle.L_2
import androidx.lifecycle.Lifecycle.Event
import androidx.work.CoroutineWorker
import androidx.work.impl.p_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.o_2
import androidx.work.x_2
import com.airbnb.lottie.C_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.installations.FirebaseInstallations
import com.kyleduo.switchbutton.SwitchButton
import compat.ActivityRestarter
import compat.NotificationChecker
import compat.RestartCallbacks
import app.ui.binding.RadarBinding
import app.ui.binding.DetailScreenBinding as UnitSettingsBinding
import emoji.FontMetadataLoader
import errors.Failures
import futures.CancelledResult
import metadata.MetadataReader
import ops.OperationHost
import ops.ScheduledAction
import permission.Permissions
import config.PreferenceStore
import state.OperationState
import streams.StreamHelper
import support.ConstraintsTracker
import support.EmojiMetadata
import tasks.DeferredTask
import typeface.TypefaceFactory
import weather.request.WeatherRequest
import java.io.ByteArrayInputStream

class TaskRunner(
    @JvmField val target: Any,
    @JvmField val taskId: Int,
) : Runnable {

    private fun loadEmojiFont() {
        val loader = target as FontMetadataLoader
        synchronized(loader.lock) {
            if (loader.callback == null) return
        }
        try {
            val fontInfo = loader.retrieveFontInfo()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val metadata = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface = TypefaceFactory.impl.createTypeface(loader.context, arrayOf(fontInfo), 0)
                val buffer = x_2.z(loader.context, fontInfo.uri)
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadata(typeface, MetadataReader.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadata)
            }
            loader.cleanUp()
        } catch (t: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(t)
            }
            loader.cleanUp()
        }
    }

    override fun run() {
        when (taskId) {
            0 -> (target as MoonPhaseAdapter).apply {
                p_2.E(context).n(
                    o_2(WorkerDailyPeriodic::class.java)
                        .a("send_daily_preview_worker_1011")
                        .b(),
                )
            }

            1 -> (target as Activity).run {
                if (!isFinishing) {
                    val handler = ActivityRestarter.mainHandler
                    val relaunchMethod = ActivityRestarter.relaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        recreate()
                    } else {
                        if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                            (ActivityRestarter.stopMethod != null || ActivityRestarter.legacyStopMethod != null)
                        ) {
                            try {
                                val token = ActivityRestarter.tokenField.get(this)
                                if (token != null) {
                                    val mainThread = ActivityRestarter.mainThreadField.get(this)
                                    if (mainThread != null) {
                                        val app = application
                                        val callbacks = RestartCallbacks(this)
                                        app.registerActivityLifecycleCallbacks(callbacks)
                                        handler.post(DeferredTask(callbacks, 2, token, false))
                                        try {
                                            if (sdk == 26 || sdk == 27) {
                                                relaunchMethod!!.invoke(
                                                    mainThread,
                                                    token, null, null, 0, false, null, null, false, false,
                                                )
                                            } else {
                                                recreate()
                                            }
                                        } finally {
                                            handler.post(DeferredTask(app, 3, callbacks, false))
                                        }
                                        return
                                    }
                                }
                            } catch (t: Throwable) {
                            }
                        }
                        recreate()
                    }
                }
            }

            3 -> (target as RadarFragment).run {
                webview?.let {
                    if (binding != null) {
                        it.loadUrl("about:blank")
                        it.clearCache(true)
                        (binding as RadarBinding).loadingView.visibility = View.GONE
                    }
                }
            }

            2 -> (target as LocationPermissionFragment).run {
                isAllowed = true
                var preferences = PreferenceStore.preferences
                if (preferences == null) {
                    val appContext = AdsInitializer.getAppContext()
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = appContext.getSharedPreferences(appContext.packageName, 0)
                    }
                    preferences = PreferenceStore.preferences
                }
                if (preferences!!.getBoolean("KEY_DECLINE_ACCESS_LOCATION", false)) continueOpen()
            }

            4 -> (target as UnitSettingsFragment).run {
                if (!isSubscribeNotification()) {
                    var context = context
                    val isGranted: Boolean
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (context == null) context = AdsInitializer.getAppContext()
                        isGranted = NotificationChecker(context).areNotificationsEnabled()
                    } else {
                        if (context == null) context = AdsInitializer.getAppContext()
                        isGranted = Permissions.checkSelfPermission(
                            context,
                            "android.permission.POST_NOTIFICATIONS",
                        ) == 0
                    }
                    if (isGranted) {
                        var preferences = PreferenceStore.preferences
                        if (preferences == null) {
                            val appContext = AdsInitializer.getAppContext()
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = appContext.getSharedPreferences(appContext.packageName, 0)
                            }
                            preferences = PreferenceStore.preferences
                        }
                        com.google.android.gms.measurement.internal.a_2.l(
                            preferences!!,
                            "KEY_NOTIFICATION_ONGOING",
                            true,
                        )
                        ((binding as UnitSettingsBinding).notificationLayout.switchButton as SwitchButton)
                            .setCheckedImmediately(true)
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            com.bumptech.glide.c_2.r(
                                MainActivity.activityRef.get(),
                                this,
                                7,
                                52322,
                                "UnitSettingsScreen",
                            )
                        } else {
                            requestPermissions(
                                arrayOf("android.permission.POST_NOTIFICATIONS"),
                                52322,
                            )
                        }
                    }
                }
            }

            5 -> (target as m).invalidateMenu()

            6 -> (target as l_2).run {
                b?.let {
                    it.run()
                    b = null
                }
            }

            7 -> n_2.a(target as n_2)

            8 -> (target as androidx.compose.ui.contentcapture.b_2).run {
                val isActive = g()
                val previousNodes = r
                val view = a
                if (isActive) {
                    view.s(true)
                    m(view.getSemanticsOwner().a(), s)
                    l(view.getSemanticsOwner().a(), s)
                    // Walk the occupied slots of the current node map and report changed text.
                    val currentNodes = e()
                    val currentKeys = currentNodes.b
                    val currentMetadata = currentNodes.a
                    val lastGroup = currentMetadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = currentMetadata[group]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val semanticsId = currentKeys[(group shl 3) + slot]
                                        val previous = previousNodes.e(semanticsId)
                                        val current = currentNodes.e(semanticsId)
                                        val node = current?.a ?: Failures.fail("no value for specified key")
                                        val nodeId = node.g
                                        val config = node.d
                                        if (previous == null) {
                                            for (entry in config) {
                                                val key = entry.key
                                                val textKey = androidx.compose.ui.semantics.l_2.s
                                                if (key == textKey) {
                                                    val list = androidx.compose.ui.semantics.g_2.c(config, textKey)
                                                    val text = (list?.firstOrNull()).toString()
                                                    if (Build.VERSION.SDK_INT >= 29) {
                                                        val session = c
                                                        if (session != null) {
                                                            val autofillId = session.autofillIdFor(nodeId)
                                                                ?: Failures.fail("Invalid content capture ID")
                                                            session.notifyTextChanged(autofillId, text)
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            for (entry in config) {
                                                val key = entry.key
                                                val textKey = androidx.compose.ui.semantics.l_2.s
                                                if (key == textKey) {
                                                    val oldList = androidx.compose.ui.semantics.g_2.c(previous.a, textKey)
                                                    val oldText = oldList?.firstOrNull()
                                                    val newList = androidx.compose.ui.semantics.g_2.c(config, textKey)
                                                    val newText = newList?.firstOrNull()
                                                    if (oldText != newText) {
                                                        val text = newText.toString()
                                                        if (Build.VERSION.SDK_INT >= 29) {
                                                            val session = c
                                                            if (session != null) {
                                                                val autofillId = session.autofillIdFor(nodeId)
                                                                    ?: Failures.fail("Invalid content capture ID")
                                                                session.notifyTextChanged(autofillId, text)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) break
                            }
                            if (group == lastGroup) break
                            group++
                        }
                    }
                    previousNodes.a()
                    // Keep a snapshot of every current node for the next comparison.
                    val nodes = e()
                    val nodeKeys = nodes.b
                    val nodeValues = nodes.c
                    val nodeMetadata = nodes.a
                    val lastNodeGroup = nodeMetadata.size - 2
                    if (lastNodeGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = nodeMetadata[group]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastNodeGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val semanticsId = nodeKeys[index]
                                        val value = nodeValues[index] as q0_2
                                        previousNodes.g(semanticsId, p0_2(value.a, e()))
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) break
                            }
                            if (group == lastNodeGroup) break
                            group++
                        }
                    }
                    s = p0_2(view.getSemanticsOwner().a(), e())
                    t = false
                }
            }

            9 -> (target as androidx.compose.ui.platform.j_2).run {
                A0 = false
                val exitEvent = u0
                if (exitEvent.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    error("The ACTION_HOVER_EXIT event was not cleared.")
                }
                E(exitEvent)
            }

            10 -> (target as Function0<*>).invoke()

            11 -> (target as u_2).run {
                Trace.beginSection("measureAndLayout")
                try {
                    a.s(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    f()
                } finally {
                    Trace.endSection()
                }
                F = false
            }

            12 -> (target as L_2).run {
                if (b == 0) {
                    c = true
                    f.e(Event.ON_PAUSE)
                }
                if (a == 0 && c) {
                    f.e(Event.ON_STOP)
                    d = true
                }
            }

            13 -> (target as CoroutineWorker).run {
                if (b_3.a is CancelledResult) a.b(null)
            }

            14 -> StreamHelper.process(target as ByteArrayInputStream)

            15 -> (target as C_2).d()

            16 -> WorkInitializer.b(target as WorkInitializer)

            17 -> CarouselLayoutManager.d(target as CarouselLayoutManager)

            18 -> (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()

            19 -> DefaultTokenRefresher.b(target as DefaultTokenRefresher)

            20 -> (target as ListenerRegistration).remove()

            21 -> TransactionRunner.b(target as TransactionRunner)

            22 -> FirebaseInstallations.d(target as FirebaseInstallations)

            23 -> (target as ConstraintTrackingWorker).run {
                if (d.a is CancelledResult) return

                val className = inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                androidx.work.n_2.a()
                if (className.isNullOrEmpty()) {
                    d.h(androidx.work.i_2())
                } else {
                    e = workerFactory.a(applicationContext, className, a)
                    if (e == null) {
                        d.h(androidx.work.i_2())
                    } else {
                        val workManager = p_2.E(applicationContext)
                        val workSpec = workManager.c.s().i("$id")
                        if (workSpec == null) {
                            d.h(androidx.work.i_2())
                        } else {
                            val workConstraintsTracker = ConstraintsTracker(workManager.j, this)
                            // Start tracking the work spec.
                            workConstraintsTracker.replace(listOf(workSpec))
                            if (workConstraintsTracker.areAllConstraintsMet("$id")) {
                                try {
                                    val delegated = e!!.startWork()
                                    delegated.addListener(
                                        com.google.firebase.firestore.core.b_2(6, this, delegated),
                                        backgroundExecutor,
                                    )
                                } catch (t: Throwable) {
                                    synchronized(b) {
                                        if (c) {
                                            d.h(androidx.work.j_2())
                                        } else {
                                            d.h(androidx.work.i_2())
                                        }
                                    }
                                }
                            } else {
                                d.h(androidx.work.j_2())
                            }
                        }
                    }
                }
            }

            24 -> (target as AutoScrollViewPager).run {
                autoScrollDelegate.run {
                    removeMessages(0)
                    sendEmptyMessageDelayed(0, interval)
                }
            }

            25 -> (target as PremiumContentFragment).showPremiumDialog()

            26 -> loadEmojiFont()

            27 -> (target as LocationService).run {
                MainActivity.activityRef.get()?.changeVolumeInit()
                HomesMainFragment.instanceRef.get()?.let {
                    AddressUtils.getCurrentAddress()?.let { it1 ->
                        WeatherRequest(TaskType.WEATHER_CURRENT_REQUEST, it).request(
                            it1.lat,
                            it1.lng,
                        )
                    }
                }

                if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) OngoingNotificationScheduler.schedule(this)
                WidgetUpdater.update(AdsInitializer.getAppContext())
            }

            28 -> (target as OperationHost).run {
                val pending = operation
                if (pending != null) {
                    val state = pending.state as OperationState
                    if (!state.isCancelled && !state.isFinished) {
                        pending.complete()
                    }
                }
                callback = null
            }

            else -> (target as ScheduledAction).execute()
        }
    }
}
