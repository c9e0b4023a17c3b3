/*
 * Answers build-variant questions by comparing generated BuildConfig values.
 */
package app.util

import config.BuildConfig

fun isDebugBuild(): Boolean = BuildConfig.BUILD_TYPE == "debug"

fun isInternalBuild(): Boolean = BuildConfig.IS_INTERNAL

fun isReleaseBuild(): Boolean = BuildConfig.BUILD_TYPE == "release"
