package fileutil;

/**
 * Line ending character sequences.
 */
public enum LineEnding {

    /** Carriage return. */
    CR,

    /** Carriage return followed by line feed. */
    CRLF,

    /** Line feed. */
    LF

}
