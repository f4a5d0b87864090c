package Mathematics

object Maff {
  def clamp(value: Double, min: Double, max: Double): Double = Math.max(min, Math.min(max, value))

  // Brood War's approximate distance, the rule of BroodWarGroundDistance.length
  def broodWarDistance(x1: Int, y1: Int, x2: Int, y2: Int): Double = {
    val a = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1))
    val b = Math.min(Math.abs(x2 - x1), Math.abs(y2 - y1))
    if (a / 4 >= b) a else a - a / 16 + b * 3 / 8 - a / 64 + b * 3 / 256
  }

  /** Between two boxes whose right and bottom edges are exclusive; 0 when they touch or overlap. */
  def broodWarDistanceBox(
    left1: Int, top1: Int, right1: Int, bottom1: Int,
    left2: Int, top2: Int, right2: Int, bottom2: Int): Double = {
    broodWarDistance(0, 0,
      Math.max(0, Math.max(left2 - right1, left1 - right2)),
      Math.max(0, Math.max(top2 - bottom1, top1 - bottom2)))
  }
}
