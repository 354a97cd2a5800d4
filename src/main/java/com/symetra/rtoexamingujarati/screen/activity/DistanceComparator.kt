/*
 * Orders DrivingSchool entries by ascending distance. The private constructor means the shared
 * companion instance is the only way to get one.
 */
package com.symetra.rtoexamingujarati.screen.activity

import com.symetra.rtoexamingujarati.model.DrivingSchool

internal class DistanceComparator private constructor() : Comparator<DrivingSchool> {
    override fun compare(entry1: DrivingSchool, entry2: DrivingSchool): Int {
        return entry1.distance.compareTo(entry2.distance)
    }

    companion object {
        val distanceComparator = DistanceComparator()
    }
}
