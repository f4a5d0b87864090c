/*
 * Writes throttled debug lines about local battles whose combat is split into several forecasts.
 * cycle() works per battle: it logs each forecast's judgement and then one line per friendly
 * member. decision(u) works per unit: it logs what the unit's own judgement predicted next to what
 * its agent actually chose. Both return at once unless debugging and forecast logging are both
 * enabled. They keep separate throttles, so battle summaries and unit decisions can appear on
 * different frames. A parent battle is tagged by its identity hash so that lines from both methods
 * can be matched up.
 */
package Debugging

import Information.Battles.Types.Battle
import Lifecycle.With
import ProxyBwapi.UnitInfo.{FriendlyUnitInfo, UnitInfo}
import Tactic.Missions.MissionDrop

object CombatForecastDiagnostics {
  /**
   * Starts far in the past so that the first call passes the 24-frame gap check.
   */
  private var lastCycle = -1000
  /**
   * Maps a unit id to the frame of its last decision line; shown code only adds or overwrites
   * entries.
   */
  private val lastUnit = scala.collection.mutable.Map.empty[Int, Int]

  private def ids(units: Iterable[UnitInfo]): String = units.map(_.id).mkString(",")
  /**
   * Identity hash rather than equality, so two battles that compare equal still get distinct tags.
   */
  private def parentId(b: Battle): Int = System.identityHashCode(b)
  private def group(u: UnitInfo): String = u
    .friendly
    .flatMap(_.squad)
    .filter(_.fightsIndependently)
    .map(_.toString)
    .getOrElse("Army")

  def cycle(): Unit = {
    if ( ! With.configuration.debugging) return
    if ( ! With.configuration.logCombatForecasts) return
    // lastCycle moves only when something is logged, so quiet frames don't push back the next
    // report.
    if (With.frame - lastCycle < 24) return
    // Only local battles split into more than one forecast are logged.
    val mixed = With.battles.local.filter(_.combatForecasts.size > 1)
    if (mixed.isEmpty) return
    lastCycle = With.frame
    mixed.foreach(parent => parent.combatForecasts.foreach(b => {
      val name = b.us.units.headOption.map(group).getOrElse("Army")
      val j = b.judgement().get
      With.logger.debug(
        s"FORECAST parent=${parentId(parent)} group=$name created=${b.frameCreated} friends=${ids(b.us.units)} enemies=${ids(b.enemy.units)} ground=${j.shouldFightGround} air=${j.shouldFightAir} score=${j.scoreTotal} target=${j.scoreTarget} confidence=${j.confidence11Ground} frames=${b.simulationFrames} stale=${b.us.units.exists( ! _.combatForecast.contains(b))}")
      b.us.units.foreach(u => {
        // Drop-mission members report their mission state; every other unit reports "Army".
        val state = u.friendly.flatMap(_.squad).collect({ case m: MissionDrop => m.state.toString }).getOrElse("Army")
        With.logger.debug(
          s"FORECAST_MEMBER parent=${parentId(parent)} group=$name id=${u.id} kind=${u.unitClass} loaded=${u.loaded} x=${u.pixel.x} y=${u.pixel.y} state=$state")
      })
    }))
  }

  def decision(u: FriendlyUnitInfo): Unit = synchronized {
    if ( ! With.configuration.debugging) return
    if ( ! With.configuration.logCombatForecasts) return
    // Per-unit throttle, e.g. a unit logged at frame 100 can log again from frame 124.
    if (With.frame - lastUnit.getOrElse(u.id, -1000) < 24) return
    u.battle.filter(_.combatForecasts.size > 1).foreach(parent => {
      // The timestamp is set only when the unit's battle is actually split, so unsplit frames
      // don't consume the gap.
      lastUnit(u.id) = With.frame
      val j = u.combatJudgment()
      With.logger.debug(
        s"FORECAST_DECISION parent=${parentId(parent)} id=${u.id} group=${group(u)} ground=${j.map(_.shouldFightGround)} actual=${u.agent.shouldFight} reason=${u.agent.fightReason} loaded=${u.loaded} x=${u.pixel.x} y=${u.pixel.y} order=${u.order} target=${u.orderTarget.map(_.id)}")
    })
  }
}
