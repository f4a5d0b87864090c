/*
 * The verdict on a battle: whether to fight on the ground, whether to fight in the air, the score,
 * its target and the clamped margin between them.
 */
package Information.Battles.Types

final case class BattleJudgement(
  shouldFightGround: Boolean,
  shouldFightAir: Boolean,
  scoreTotal: Double,
  scoreTarget: Double,
  confidence11Ground: Double)
