/*
 * update splits the game's units into all, ours, enemy and neutral and drops ids no longer in the
 * game. get answers from the stored map, so a unit removed since the last update is still found.
 */
package ProxyBwapi

import Lifecycle.With
import ProxyBwapi.UnitInfo.{FriendlyUnitInfo, UnitInfo}

import scala.collection.JavaConverters._
import scala.collection.mutable

/** Unit infos kept by id across frames, refreshed from the game each frame. */
final class UnitTracker {
  private val byId = mutable.LinkedHashMap.empty[Int, UnitInfo]
  var all: Vector[UnitInfo] = Vector.empty
  var ours: Vector[FriendlyUnitInfo] = Vector.empty
  var enemy: Vector[UnitInfo] = Vector.empty
  var neutral: Vector[UnitInfo] = Vector.empty

  /**
   * A null unit gives None.
   */
  def get(unit: bwapi.Unit): Option[UnitInfo] = Option(unit).flatMap(u => byId.get(u.getID))

  def update(): Unit = {
    // Whether a unit is ours is decided on first sight and kept for that id, along with squad,
    // simulacrum and the other per-unit state.
    all = With.game.getAllUnits.asScala.toVector.map(u => byId.getOrElseUpdate(u.getID,
      if (u.getPlayer == With.game.self) new FriendlyUnitInfo(u) else new UnitInfo(u)))
    val ids = all.map(_.id).toSet
    byId.retain((id, _) => ids(id))
    ours = all.flatMap(_.friendly)
    enemy = all.filter(_.isEnemy)
    neutral = all.filter(_.bwapi.getPlayer.isNeutral)
  }
}
