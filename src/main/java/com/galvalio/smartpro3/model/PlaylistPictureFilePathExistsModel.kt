/*
 * A flag saying whether a playlist picture file exists, together with that file.
 */
package com.galvalio.smartpro3.model

data class PlaylistPictureFilePathExistsModel(
    val isExists: Boolean = false,
    val filePath: java.io.File? = null
)
