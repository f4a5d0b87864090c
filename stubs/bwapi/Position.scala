package bwapi

/** Stand-in for BWAPI's Position: a point on the map in pixels. */
final case class Position(x: Int, y: Int)

/** Stand-in for BWAPI's TilePosition: a point on the map in 32-pixel tiles. */
final case class TilePosition(x: Int, y: Int)
