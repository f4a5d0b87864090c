/*
 * Reads its settings once, from JVM system properties. The flags are true only when set to "true"
 * in any letter case, and missing numbers fall back to 48 and 0.
 */
package Lifecycle

/** Read from Java system properties. */
final class Configuration {
  var debugging: Boolean = java.lang.Boolean.getBoolean("debugging")
  var logCombatForecasts: Boolean = java.lang.Boolean.getBoolean("logCombatForecasts")
  var simulationProximityFrames: Int = Integer.getInteger("simulationProximityFrames", 48)
  /**
   * A value that isn't a number throws NumberFormatException on construction.
   */
  var scoreTarget: Double = System.getProperty("scoreTarget", "0").toDouble
}
