package com.kwai.app.common.utils

import com.lsjwzh.util.c
import io.reactivex.Observable
import java.io.File

fun File.rxRenameTo(destFile: File): Observable<Boolean> =
    Observable.fromCallable {
        c.renameTo(this, destFile)
    }

private fun File.rxCopyTo(destFile: File): Observable<Boolean> =
    Observable.fromCallable {
        // Success is judged by whether destFile exists afterwards, not by the copy call.
        c.copyFile(this, destFile)
        destFile.exists()
    }

private fun File.rxDelete(): Observable<Boolean> =
    Observable.fromCallable { exists() && delete() }
