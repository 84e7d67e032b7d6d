/*
 * Stand-in for ARouter's @Route (ARouter's route table is built by its annotation processor and
 * found by scanning the APK's dex files, which cannot happen here): marks an activity with its path.
 */
package com.alibaba.android.arouter.facade.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Route(val path: String)
