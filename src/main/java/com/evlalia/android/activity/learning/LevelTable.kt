package com.evlalia.android.activity.learning

/**
 * Points needed for each learning level: level n starts at getLevels()[n]. The last entry is the
 * highest level.
 */
object LevelTable {

    private val levels = listOf(0, 10, 30, 60, 100, 150, 250, 400, 600, 850, 1150, 1500, 2000)

    fun getLevels(): List<Int> = levels
}
