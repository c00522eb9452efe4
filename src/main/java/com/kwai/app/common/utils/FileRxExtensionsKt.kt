/*
 * Wraps file rename, copy and delete as Observables, so each runs only when subscribed.
 */
package com.kwai.app.common.utils

import org.apache.commons.io.FileUtils
import io.reactivex.Observable
import java.io.File

fun File.rxRenameTo(destFile: File): Observable<Boolean> =
    Observable.fromCallable {
        this.renameTo(destFile)
    }

private fun File.rxCopyTo(destFile: File): Observable<Boolean> =
    Observable.fromCallable {
        FileUtils.copyFile(this, destFile)
        // Success is judged by the destination existing afterwards; a copy exception reaches
        // onError instead.
        destFile.exists()
    }

private fun File.rxDelete(): Observable<Boolean> =
    Observable.fromCallable { exists() && delete() }
