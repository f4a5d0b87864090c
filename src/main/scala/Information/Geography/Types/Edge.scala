/*
 * A choke or zone edge: the mean of its tiles' centres and its widest extent in pixels.
 */
package Information.Geography.Types

import Mathematics.Points.Pixel

final case class Edge(pixelCenter: Pixel, diameterPixels: Double)
