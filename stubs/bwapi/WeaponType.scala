/*
 * Psi_Blades holds 16 as a single hit here; BWAPI gives it 8 damage with a damage factor of 2,
 * which this stub does not have.
 */
package bwapi

/** Stand-in for BWAPI's DamageType. */
object DamageType extends Enumeration {
  val Normal, Explosive, Concussive = Value
}

/** Stand-in for BWAPI's WeaponType, with Brood War's figures for the weapons the example uses. */
final class WeaponType(
    name: String,
    val damageAmount: Int,
    val damageCooldown: Int,
    val maxRange: Int,
    val damageType: DamageType.Value,
    val innerSplashRadius: Int,
    val medianSplashRadius: Int,
    val outerSplashRadius: Int) {
  override def toString: String = name
}

object WeaponType {
  import DamageType._
  val None                = new WeaponType("None",                0,   0,   0,   Normal,    0,  0,  0)
  // Two blades of 8
  val Psi_Blades          = new WeaponType("Psi_Blades",          16,  22,  15,  Normal,    0,  0,  0)
  val Phase_Disruptor     = new WeaponType("Phase_Disruptor",     20,  30,  128, Explosive, 0,  0,  0)
  val Scarab              = new WeaponType("Scarab",              100, 60,  256, Normal,    20, 40, 60)
  val Claws               = new WeaponType("Claws",               5,   8,   15,  Normal,    0,  0,  0)
  val Needle_Spines       = new WeaponType("Needle_Spines",       10,  15,  128, Explosive, 0,  0,  0)
  val Subterranean_Spines = new WeaponType("Subterranean_Spines", 20,  37,  192, Normal,    20, 20, 20)
}
