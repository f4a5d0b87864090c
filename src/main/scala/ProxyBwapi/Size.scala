/*
 * Short names for the three unit size values of UnitSizeType.
 */
package ProxyBwapi

import bwapi.UnitSizeType

object Size {
  type Type = UnitSizeType.Value
  val Small: Type = UnitSizeType.Small
  val Medium: Type = UnitSizeType.Medium
  val Large: Type = UnitSizeType.Large
}
