package me.zennerel.core.event.im

import android.app.Activity

/** Asks for the greeting dialog over activity; callback(name or target, avatar or title, price or user id, content) sends it. */
class ImGreetCallLikeDialogEvent(var activity: Activity?, var from: String?, var title: String?,
                                 var callback: ((String, String?, Int, String?) -> Unit)?)
