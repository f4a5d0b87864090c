/*
 * Adds to UnitInfo what only our units carry: an agent, a squad, the local battle, and lookups of
 * order target and transport through the tracker.
 */
package ProxyBwapi.UnitInfo

import Information.Battles.Types.{Battle, BattleJudgement}
import Lifecycle.With
import Micro.Agency.Agent
import Tactic.Squads.Squad
import bwapi.Order

final class FriendlyUnitInfo(unit: bwapi.Unit) extends UnitInfo(unit) {
  val agent = new Agent(this)
  var squad: Option[Squad] = None
  var battle: Option[Battle] = None

  override def friendly: Option[FriendlyUnitInfo] = Some(this)
  /**
   * None when no forecast covers this unit.
   */
  def combatJudgment(): Option[BattleJudgement] = combatForecast.flatMap(_.judgement())
  def order: Order.Value = bwapi.getOrder
  def orderTarget: Option[UnitInfo] = With.units.get(bwapi.getOrderTarget)
  /**
   * None when the unit isn't loaded, when the transport isn't tracked, or when the transport isn't
   * ours.
   */
  def transport: Option[FriendlyUnitInfo] = With.units.get(bwapi.getTransport).flatMap(_.friendly)
}
