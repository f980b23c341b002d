/*
 * Tells whether the code runs in the app's main process by comparing the current process name with
 * the application's processName.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.work.n_2
import androidx.work.x_2

object ProcessUtils {
	init {
		n_2.b("ProcessUtils")
	}

	@JvmStatic
	fun isMainProcess(context: Context): Boolean {
		val name: String? = if (Build.VERSION.SDK_INT >= 28) {
			ProcessNameHelper.instance.currentProcessName()
		} else {
			// Before API 28: ask ActivityThread by reflection, then fall back to the running process list
			val reflected = try {
				val cls = Class.forName(
					"android.app.ActivityThread", false, x_2::class.java.classLoader
				)
				val m = cls.getDeclaredMethod("currentProcessName")
				// The method is hidden, so it must be made accessible. It is static, so it is
				// invoked with a null receiver.
				m.isAccessible = true
				m.invoke(null) as? String
			} catch (t: Throwable) {
				n_2.a()
				null
			}
			reflected ?: run {
				val pid = Process.myPid()
				val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
				// Gives null when the list is null or no entry has this pid.
				am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
			}
		}
		return name == context.applicationInfo.processName
	}
}
