/*
 * Gives Kotlin callers ViewUtils' per-word capitalisation as a String extension.
 */
package alvirix.module.common.utils

fun String.capitaliseEachWord(): String = ViewUtils.capitaliseEachWord(this)
