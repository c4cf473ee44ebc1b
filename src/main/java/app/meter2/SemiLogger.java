package app.meter2;

/** Logger2 under the name the SEMI decoding code uses. */
public final class SemiLogger extends Logger2 {
}
