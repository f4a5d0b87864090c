package bwapi

/** Stand-in for BWAPI's Player: every player but the neutral one is the enemy of every other. */
final class Player(neutral: Boolean, startLocation: TilePosition = null) {
  def isNeutral: Boolean = neutral
  def isEnemy(other: Player): Boolean = other != this && ! neutral && ! other.isNeutral
  def getStartLocation: TilePosition = startLocation
}
