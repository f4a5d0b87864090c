/*
 * Wraps a bwapi UnitType, forwarding transport space and the building check.
 */
package ProxyBwapi

import ProxyBwapi.UnitInfo.UnitInfo
import bwapi.UnitType

class UnitClass(val bwapi: UnitType) {
  def spaceProvided: Int = bwapi.spaceProvided
  def spaceRequired: Int = bwapi.spaceRequired
  def isBuilding: Boolean = bwapi.isBuilding
  /**
   * Matches by type, so a fresh wrapper for the same type still matches.
   */
  def apply(unit: UnitInfo): Boolean = unit.unitClass.bwapi == bwapi
  override def toString: String = bwapi.toString
}
