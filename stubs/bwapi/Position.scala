package bwapi

/** Stand-in for BWAPI's Position: a point on the map in pixels. */
final case class Position(x: Int, y: Int)
