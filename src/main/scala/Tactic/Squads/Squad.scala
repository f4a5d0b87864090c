/*
 * A named group whose assign replaces its units and marks each one with this squad.
 */
package Tactic.Squads

import ProxyBwapi.UnitInfo.FriendlyUnitInfo

abstract class Squad extends FriendlyUnitGroup {
  var units: Vector[FriendlyUnitInfo] = Vector.empty

  def fightsIndependently: Boolean = false
  def groupFriendlyUnits: Seq[FriendlyUnitInfo] = units
  override def toString: String = getClass.getSimpleName

  /**
   * A unit assigned by two squads keeps the later mark, and units dropped from this squad keep
   * their old mark.
   */
  protected def assign(newUnits: Vector[FriendlyUnitInfo]): Unit = {
    units = newUnits
    units.foreach(_.squad = Some(this))
  }
}
