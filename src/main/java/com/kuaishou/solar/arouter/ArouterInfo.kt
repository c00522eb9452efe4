/*
 * Private wrappers that forward debug calls (action start and end marks with memory usage, lazy
 * info text and debug view text) to the debug module from ModuleProvider.
 */
package com.kuaishou.solar.arouter

import com.kuaishou.solar.arouter.provider.ModuleProvider
import kotlin.Pair

private fun markActionStart(tag: String){
    ModuleProvider.getDebugModule().moduleActionMarkStart(tag)
}

/**
 * extra defaults to null and is passed on unchanged, so callers may omit it.
 */
private fun markActionEnd(tag: String,extra:((Pair<Long,Long>)->String)?=null){
    ModuleProvider.getDebugModule().moduleActionMarkEndWithInfoStrWithMemoryUsage(tag,extra)
}

private fun info(tag: String,infoFunc:()->String){
    ModuleProvider.getDebugModule().info(tag,infoFunc)
}

private fun setDebugViewText(text:String){
    ModuleProvider.getDebugModule().setDebugViewText(text)
}
