/*
 * Names a banner position in camelCase for the placement: TOP gives top.
 */
package util

import com.milafen.plankton.ads.data.AdPosition

object AdPositionNames {
    /**
     * The banner placement's suffix: top or bottom.
     */
    fun toPlacementSuffix(position: AdPosition): String = EnumNames.nameOf(position)
}
