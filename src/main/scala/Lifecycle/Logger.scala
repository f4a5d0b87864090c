/*
 * Prints debug lines prefixed with With.frame.
 */
package Lifecycle

final class Logger {
  def debug(message: String): Unit = println(s"${With.frame}: $message")
}
