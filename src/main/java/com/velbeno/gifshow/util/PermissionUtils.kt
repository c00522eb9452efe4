package com.velbeno.gifshow.util

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Runtime permissions as an Observable: true once the permission is granted (at once when it is
 * already held), false when the user refuses it.
 */
object PermissionUtils {
    private const val TAG = "PermissionUtils"

    @JvmStatic
    fun requestPermission(activity: FragmentActivity, permission: String): Observable<Boolean> {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return Observable.just(true)
        }
        return Observable.defer {
            val manager = activity.supportFragmentManager
            val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
                    ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
            val result = PublishSubject.create<Boolean>()
            fragment.results[permission] = result
            fragment.requestPermissions(arrayOf(permission), 1)
            result.take(1)
        }
    }

    /** The headless fragment that receives the permission answer. */
    class RequestFragment : Fragment() {
        internal val results = HashMap<String, PublishSubject<Boolean>>()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            for (i in permissions.indices) {
                results.remove(permissions[i])?.onNext(grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
            }
        }
    }
}
