package Information.Battles.Types

import Lifecycle.With
import ProxyBwapi.UnitInfo.UnitInfo

final class Team(val units: Seq[UnitInfo])

final class Battle(val us: Team, val enemy: Team) {
  val frameCreated: Int = With.frame
  var simulationFrames: Int = 0
  var combatForecasts: Seq[Battle] = Seq.empty

  def judgement(): Option[BattleJudgement] = None
}
