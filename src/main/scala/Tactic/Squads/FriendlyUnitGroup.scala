/*
 * Anything that can list a set of our units.
 */
package Tactic.Squads

import ProxyBwapi.UnitInfo.FriendlyUnitInfo

trait FriendlyUnitGroup {
  def groupFriendlyUnits: Seq[FriendlyUnitInfo]
}
