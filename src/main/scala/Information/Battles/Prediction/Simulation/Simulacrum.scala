/*
 * Holds one unit's state for a combat simulation: position, hit points, shields, cooldown and
 * whether it lives. These are copied from the real unit when built and afterwards changed only by
 * the simulation. Its pixel box feeds distance checks, and valueLost turns lost health into lost
 * mineral and gas value.
 */
package Information.Battles.Prediction.Simulation

import Mathematics.Points.Pixel
import ProxyBwapi.UnitInfo.UnitInfo
import bwapi.WeaponType

final class Simulacrum(val realUnit: UnitInfo) {
  private val unitType = realUnit.bwapi.getType
  private val startHealth: Double = realUnit.bwapi.getHitPoints + realUnit.bwapi.getShields
  val value: Double = unitType.mineralPrice + unitType.gasPrice
  var alive: Boolean = true
  var pixel: Pixel = realUnit.pixel
  var hitPoints: Double = realUnit.bwapi.getHitPoints
  var shields: Double = realUnit.bwapi.getShields
  var cooldown: Int = 0
  var effectiveRangePixels: Double = Math.max(unitType.groundWeapon.maxRange, unitType.airWeapon.maxRange)

  /**
   * A box around pixel whose right and bottom edges are exclusive, the form broodWarDistanceBox
   * takes.
   */
  def pixelLeft: Int = pixel.x - unitType.dimensionLeft
  def pixelTop: Int = pixel.y - unitType.dimensionUp
  def pixelRightExclusive: Int = pixel.x + unitType.dimensionRight + 1
  def pixelBottomExclusive: Int = pixel.y + unitType.dimensionDown + 1

  def isFriendly: Boolean = realUnit.isFriendly
  def isEnemy: Boolean = realUnit.isEnemy
  def isEnemyOf(other: UnitInfo): Boolean = isFriendly && other.isEnemy || isEnemy && other.isFriendly

  def weaponAgainst(other: Simulacrum): WeaponType = if (other.realUnit.flying) unitType.airWeapon else unitType.groundWeapon
  /**
   * Loaded units can't be targeted. A unit with no weapon for the target's layer can't attack it.
   */
  def canAttack(other: Simulacrum): Boolean = ! other.realUnit.loaded && weaponAgainst(other) != WeaponType.None
  def canHitAir: Boolean = unitType.airWeapon != WeaponType.None
  def speed: Double = unitType.topSpeed
  /**
   * Health below zero counts as zero, so a dead unit loses at most its value. With value 150,
   * start health 160 and 40 hit points left, the loss is 150 * 0.75 = 112.5.
   */
  def valueLost: Double = value * (1 - (Math.max(0, hitPoints) + shields) / startHealth)

  // Shields take the damage first; what passes them is scaled by size.
  def damage(weapon: WeaponType, amount: Double): Unit = {
    // With 20 shields and 30 damage, shields drop to 0 and the other 10 goes on to hit points.
    val absorbed = Math.min(shields, amount)
    shields -= absorbed
    hitPoints -= (amount - absorbed) * SimulationSplash.healthMultiplier(weapon, unitType.size)
    alive = hitPoints > 0
  }
}
