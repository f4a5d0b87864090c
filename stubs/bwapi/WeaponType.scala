package bwapi

/** Stand-in for BWAPI's DamageType. */
object DamageType extends Enumeration {
  val Explosive, Concussive = Value
}

/** Stand-in for BWAPI's WeaponType. */
final class WeaponType(val damageType: DamageType.Value)
