/*
 * Detects MIUI and reads its version name through two separate routes. isMIUI loads the system
 * build.prop into a Properties object via BuildProperties and answers true when any of three MIUI
 * keys is present, treating any failure as false. miuiVersion instead runs the getprop command in
 * a child process and returns its first output line. On success and on IOException, the reader and
 * process are released before the property returns.
 */
package com.velbeno.app.eventbus

import android.os.Environment
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Enumeration
import java.util.Properties

object MiuiUtils {
    private val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
    private val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"

    private val isMIUI: Boolean
        get() {
            // The BuildProperties constructor can throw while opening or parsing build.prop;
            // catching Throwable turns any such error into a false answer.
            try {
                val prop = BuildProperties.newInstance()
                return prop.getPropertyOrNull(KEY_MIUI_VERSION_CODE) != null || prop.getPropertyOrNull(
                    KEY_MIUI_VERSION_NAME
                ) != null || prop.getPropertyOrNull(
                    KEY_MIUI_INTERNAL_STORAGE
                ) != null
            } catch (ex: Throwable) {
                return false
            }

        }

    val miuiVersion: String?
        get() {
            val line: String?
            var input: BufferedReader? = null
            var p: Process? = null
            try {
                // Only the first output line is kept; readLine yields null if the process writes
                // no line at all.
                p = Runtime.getRuntime().exec("getprop $KEY_MIUI_VERSION_NAME")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                line = input.readLine()

            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            } finally {
                if (input != null) {
                    input.close()
                }
                p?.destroy()
            }
            return line
        }

    private class BuildProperties {

        private val properties: Properties

        /**
         * @throws IOException
         */
        init {
            properties = Properties()
            // Construction fails if build.prop under the system root directory cannot be opened or
            // parsed; use closes the stream once load finishes.
            FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { properties.load(it) }
        }

        private val isEmpty: Boolean
            get() = properties.isEmpty()

        private fun containsKey(key: Any): Boolean {
            return properties.containsKey(key)
        }

        private fun containsValue(value: Any): Boolean {
            return properties.containsValue(value)
        }

        private fun entrySet(): Set<Map.Entry<Any, Any>> {
            return properties.entries
        }

        private fun getProperty(name: String): String {
            return properties.getProperty(name)
        }

        /**
         * A missing key gives null; isMIUI counts any non-null value, even an empty one, as
         * present.
         */
        fun getPropertyOrNull(name: String): String? {
            return properties.getProperty(name, null)
        }

        private fun keys(): Enumeration<Any> {
            return properties.keys()
        }

        private fun keySet(): Set<Any> {
            return properties.keys
        }

        private fun size(): Int {
            return properties.size
        }

        companion object {

            /**
             * Each call builds a fresh instance and rereads build.prop, so every isMIUI access
             * reloads the file.
             */
            fun newInstance(): BuildProperties {
                return BuildProperties()
            }
        }
    }
}
