package Mathematics.Points

/** Right and bottom are exclusive. */
final case class TileRectangle(start: Tile, endExclusive: Tile) {
  def tiles: Seq[Tile] = for (y <- start.y until endExclusive.y; x <- start.x until endExclusive.x) yield Tile(x, y)
}
