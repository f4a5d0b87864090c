/*
 * Every figure is a field fixed at construction, for the nine listed types only.
 */
package bwapi

/** Stand-in for BWAPI's UnitSizeType. */
object UnitSizeType extends Enumeration {
  val Small, Medium, Large, Independent = Value
}

/** Stand-in for BWAPI's UnitType, with Brood War's figures for the types the example uses. */
final class UnitType(
    name: String,
    val spaceRequired: Int,
    val spaceProvided: Int,
    val isBuilding: Boolean,
    val isFlyer: Boolean,
    val tileWidth: Int,
    val tileHeight: Int,
    val topSpeed: Double,
    val maxHitPoints: Int,
    val maxShields: Int,
    val size: UnitSizeType.Value,
    val dimensionLeft: Int,
    val dimensionUp: Int,
    val dimensionRight: Int,
    val dimensionDown: Int,
    val mineralPrice: Int,
    val gasPrice: Int,
    val groundWeapon: WeaponType,
    val airWeapon: WeaponType) {
  override def toString: String = name
}

object UnitType {
  import UnitSizeType._
  import WeaponType._
  val Protoss_Zealot          = new UnitType("Protoss_Zealot",          2,   0, false, false, 1, 1, 4.0,  100, 60, Small,  11, 5,  11, 13, 100, 0,   Psi_Blades, None)
  val Protoss_Dragoon         = new UnitType("Protoss_Dragoon",         4,   0, false, false, 1, 1, 5.0,  100, 80, Large,  15, 15, 16, 16, 125, 50,  Phase_Disruptor, Phase_Disruptor)
  val Protoss_Reaver          = new UnitType("Protoss_Reaver",          4,   0, false, false, 1, 1, 1.78, 100, 80, Large,  16, 16, 15, 15, 200, 100, Scarab, None)
  val Protoss_Shuttle         = new UnitType("Protoss_Shuttle",         255, 8, false, true,  2, 1, 4.43, 80,  60, Large,  20, 16, 19, 15, 200, 0,   None, None)
  val Zerg_Zergling           = new UnitType("Zerg_Zergling",           1,   0, false, false, 1, 1, 5.49, 35,  0,  Small,  8,  4,  7,  11, 50,  0,   Claws, None)
  val Zerg_Hydralisk          = new UnitType("Zerg_Hydralisk",          2,   0, false, false, 1, 1, 3.66, 80,  0,  Medium, 10, 10, 10, 12, 75,  25,  Needle_Spines, Needle_Spines)
  val Zerg_Lurker             = new UnitType("Zerg_Lurker",             4,   0, false, false, 1, 1, 5.82, 125, 0,  Large,  15, 15, 16, 16, 50,  100, Subterranean_Spines, None)
  val Resource_Mineral_Field  = new UnitType("Resource_Mineral_Field",  255, 0, true,  false, 2, 1, 0,    100000, 0, Independent, 32, 16, 31, 15, 0, 0, None, None)
  val Resource_Vespene_Geyser = new UnitType("Resource_Vespene_Geyser", 255, 0, true,  false, 4, 2, 0,    100000, 0, Independent, 64, 32, 63, 31, 0, 0, None, None)
}
