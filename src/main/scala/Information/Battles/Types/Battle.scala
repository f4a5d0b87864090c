/*
 * Pairs our team with the enemy's and judges the battle from its units' simulacra after a
 * simulation has run.
 */
package Information.Battles.Types

import Lifecycle.With
import Mathematics.Maff
import ProxyBwapi.UnitInfo.UnitInfo

final class Team(val units: Seq[UnitInfo])

final class Battle(val us: Team, val enemy: Team) {
  val frameCreated: Int = With.frame
  var simulationFrames: Int = 0
  var combatForecasts: Seq[Battle] = Seq.empty

  /**
   * Always returns Some. Because judged is lazy, the first call fixes the judgement from the
   * simulacra as they stand at that moment.
   */
  def judgement(): Option[BattleJudgement] = Some(judged)

  // From the simulated outcome: the value each side lost, against both sides' value at the start.
  private lazy val judged: BattleJudgement = {
    def lost(team: Team): Double = team.units.map(_.simulacrum.valueLost).sum
    val total = (us.units ++ enemy.units).map(_.simulacrum.value).sum
    // Net value traded as a share of all value. With a total of 1000, an enemy loss of 300 and our
    // loss of 100, the score is 0.2; against scoreTarget 0 that gives confidence 0.2, so fight. No
    // value at all scores 0.
    val scoreTotal = if (total > 0) (lost(enemy) - lost(us)) / total else 0
    val scoreTarget = With.configuration.scoreTarget
    val confidence11Ground = Maff.clamp(scoreTotal - scoreTarget, -1, 1)
    val shouldFightGround = confidence11Ground > 0
    BattleJudgement(
      shouldFightGround,
      shouldFightGround || ! enemy.units.exists(_.simulacrum.canHitAir),
      scoreTotal,
      scoreTarget,
      confidence11Ground)
  }
}
