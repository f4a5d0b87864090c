/*
 * Unit classes for Protoss types; Reaver also works as a test on a unit's type.
 */
package ProxyBwapi.Races

import ProxyBwapi.UnitClass
import bwapi.UnitType

object Protoss {
  object Reaver extends UnitClass(UnitType.Protoss_Reaver)
}
