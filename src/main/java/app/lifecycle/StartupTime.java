/*
 * An immutable value that holds three clock readings: epoch milliseconds, elapsed realtime and
 * uptime. It has value-based equals, hashCode and toString.
 */
package app.lifecycle;

public final class StartupTime {
  /** The epoch timestamp in milliseconds. */
  public final long epochMillis;

  /** The elapsed realtime value. */
  public final long elapsedRealtime;

  /** The uptime in milliseconds. */
  public final long uptimeMillis;

  public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
    this.epochMillis = epochMillis;
    this.elapsedRealtime = elapsedRealtime;
    this.uptimeMillis = uptimeMillis;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StartupTime) {
      StartupTime other = (StartupTime) o;
      // All three fields must match, and hashCode mixes the same three fields, so equal objects
      // hash alike.
      if (epochMillis == other.epochMillis
          && elapsedRealtime == other.elapsedRealtime
          && uptimeMillis == other.uptimeMillis) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    long epoch = epochMillis;
    long elapsed = elapsedRealtime;
    long uptime = uptimeMillis;
    // Each long is folded to an int by XORing its upper and lower halves. The results are then
    // combined as ((0xf4243 ^ h(epoch)) * 1000003 ^ h(elapsed)) * 1000003 ^ h(uptime).
    return (int) (uptime >>> 32 ^ uptime)
        ^ (((int) (epoch ^ epoch >>> 32) ^ 0xf4243) * 1000003 ^ (int) (elapsed ^ elapsed >>> 32)) * 1000003;
  }

  @Override
  public final String toString() {
    return new StringBuilder("StartupTime{epochMillis=").append(epochMillis)
        .append(", elapsedRealtime=").append(elapsedRealtime).append(", uptimeMillis=").append(uptimeMillis).append("}").toString();
  }
}
