/*
 * Orders channels by lcnNo in ascending order; compareValues places a null number before any
 * non-null one.
 */
package com.brilefen.livetvapp.ui.main

import com.brilefen.livetvapp.model.ChannelModel

class LcnNoComparator : Comparator<ChannelModel> {
    override fun compare(o1: ChannelModel, o2: ChannelModel): Int {
        return compareValues(o1.lcnNo, o2.lcnNo)
    }
}
