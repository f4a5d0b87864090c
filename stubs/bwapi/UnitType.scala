package bwapi

/** Stand-in for BWAPI's UnitSizeType. */
object UnitSizeType extends Enumeration {
  val Small, Medium, Large = Value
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
    val topSpeed: Double) {
  override def toString: String = name
}

object UnitType {
  val Protoss_Zealot         = new UnitType("Protoss_Zealot",         2,   0, false, false, 1, 1, 4.0)
  val Protoss_Dragoon        = new UnitType("Protoss_Dragoon",        4,   0, false, false, 1, 1, 5.0)
  val Protoss_Reaver         = new UnitType("Protoss_Reaver",         4,   0, false, false, 1, 1, 1.78)
  val Protoss_Shuttle        = new UnitType("Protoss_Shuttle",        255, 8, false, true,  2, 1, 4.43)
  val Zerg_Zergling          = new UnitType("Zerg_Zergling",          1,   0, false, false, 1, 1, 5.49)
  val Zerg_Hydralisk         = new UnitType("Zerg_Hydralisk",         2,   0, false, false, 1, 1, 3.66)
  val Zerg_Lurker            = new UnitType("Zerg_Lurker",            4,   0, false, false, 1, 1, 5.82)
  val Resource_Mineral_Field = new UnitType("Resource_Mineral_Field", 255, 0, true,  false, 2, 1, 0)
  val Resource_Vespene_Geyser = new UnitType("Resource_Vespene_Geyser", 255, 0, true, false, 4, 2, 0)
}
