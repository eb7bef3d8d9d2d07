/*
 * Holds one selectable video quality and turns it into a JSON object whose keys match the property
 * names.
 */
package com.privavel.reelcast

import app.ui.VideoQualityJsonKt
import org.json.JSONObject

/**
 * A video quality option: its label, the URL of the video in that quality and whether it is HD.
 */
data class VideoQualityOption(
    val label: String,
    val url: String,
    val isHd: Boolean = true
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("label", label)
        put("url", url)
        put("isHd", isHd)
    }

    companion object {
        fun parseVideoQualityOption(json: JSONObject): VideoQualityOption = VideoQualityJsonKt.parseVideoQualityOption(json)

        fun encodeVideoQualityOptions(list: List<VideoQualityOption>): String = VideoQualityJsonKt.encodeVideoQualityOptions(list)
    }
}
