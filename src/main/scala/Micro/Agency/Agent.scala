/*
 * Turns a unit's combat forecast into a fight decision and a reason. When fighting, it orders an
 * attack on the nearest enemy in that forecast the unit can hit.
 */
package Micro.Agency

import ProxyBwapi.UnitInfo.FriendlyUnitInfo

final class Agent(unit: FriendlyUnitInfo) {
  var shouldFight: Boolean = false
  var fightReason: String = ""

  // Follows the unit's forecast: the air verdict for flyers, the ground one otherwise.
  def decide(): Unit = {
    val judgement = unit.combatJudgment()
    shouldFight = ! unit.loaded && judgement.exists(j => if (unit.flying) j.shouldFightAir else j.shouldFightGround)
    // Cases are tried in order, so a flyer told not to fight on the ground, with no enemy
    // anti-air, reads NoAntiAir.
    fightReason = judgement match {
      case _ if unit.loaded => "Loaded"
      case None => "NoForecast"
      case Some(j) if j.shouldFightGround => "Winning"
      case _ if shouldFight => "NoAntiAir"
      case _ => "Losing"
    }
    if (shouldFight) {
      // Only enemies in the same forecast are considered, ranked by squared centre distance; no
      // order is given if none can be attacked.
      unit.combatForecast.toSeq
        .flatMap(_.enemy.units)
        .filter(enemy => unit.simulacrum.canAttack(enemy.simulacrum))
        .sortBy(unit.pixelDistanceSquared)
        .headOption
        .foreach(enemy => unit.bwapi.attack(enemy.bwapi))
    }
  }
}
