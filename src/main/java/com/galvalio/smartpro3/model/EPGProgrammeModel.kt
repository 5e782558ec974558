/*
 * One guide entry: a title with start and stop values, as getEPG reads them from the epg table.
 */
package com.galvalio.smartpro3.model

data class EPGProgrammeModel(
    val title: String? = null,
    val start: Long = 0,
    val stop: Long = 0
)
